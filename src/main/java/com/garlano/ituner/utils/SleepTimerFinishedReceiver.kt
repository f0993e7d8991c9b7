/*
 * Stops playback when the sleep-timer broadcast arrives by sending a media-button STOP through
 * MediaButtonReceiver; intent() builds the explicit broadcast this receiver acts on.
 */
package com.garlano.ituner.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat

import androidx.media.session.MediaButtonReceiver

import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

class SleepTimerFinishedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return

        // Any other action, or a null context or intent, is ignored.
        if (intent.action == SleepTimerFinishedReceiver.ACTION_STOP_TIMER) {
            PreferencesHelpers.getLongSetting(context, R.string.pref_key_sleep_timer_started_timestamp, 0L)
            // The STOP PendingIntent goes to the app's media button receiver and is sent at once.
            MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP).send()
        }


    }

    companion object {
        const val ACTION_STOP_TIMER = "com.tordato.action.ACTION_STOP_TIMER"

        /**
         * Names this class as the component and sets the action, so onReceive accepts it.
         */
        fun intent(context: Context) = Intent(context, SleepTimerFinishedReceiver::class.java).apply {
            action = ACTION_STOP_TIMER
        }
    }
}
