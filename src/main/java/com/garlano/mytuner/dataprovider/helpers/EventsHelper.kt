/*
 * Sends and receives in-process app events as broadcast actions through LocalBroadcastManager. A
 * sender posts an action string, optionally with a Bundle of extras. A component registers a
 * BroadcastReceiver for one or more of the action constants and must later unregister that same
 * receiver instance.
 */
package com.garlano.mytuner.dataprovider.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import timber.log.Timber

object EventsHelper {

    /**
     * Senders and receivers must use the same string, because receivers are matched on the exact
     * action.
     */
    const val EVENT_FINISH_UPDATE_DB = "com.garlano.mytuner.events.FINISH_UPDATE_DB"
    const val EVENT_PLAYABLE_START_SUCCESS =
        "com.garlano.mytuner.events.PLAYABLE_START_SUCCESS"
    const val EVENT_USER_SELECTED_UPDATE = "com.garlano.mytuner.events.USER_SELECTED_UPDATE"
    const val EVENT_PREF_EQUALIZER_PRESET_CHANGED =
        "com.garlano.mytuner.events.PREF_EQUALIZER_PRESET_CHANGED"
    const val EVENT_HOME_TABS_LOADED = "com.garlano.mytuner.events.HOME_TABS_LOADED"

    const val EVENT_ALARM_PERMISSIONS_SUCCESS =
        "com.garlano.ui.events.ALARM_PERMISSIONS_SUCCESS"

    const val EVENT_PREF_DEFAULT_COUNTRY_CHANGED =
        "com.garlano.mytuner.events.PREF_DEFAULT_COUNTRY_CHANGED"

    const val EVENT_LIST_PRESENTATION_TYPE_CHANGED =
        "com.garlano.mytuner.events.LIST_PRESENTATION_TYPE_CHANGED"

    // Location services
    const val EVENT_LOCATION_UPDATED = "com.garlano.mytuner.location.LOCATION_UPDATED"

    private val TAG: String = "EventsHelper"

    @JvmOverloads
    fun sendEvent(context: Context, action: String, extras: Bundle? = null) {
        val intent = Intent(action)
        extras?.let { intent.putExtras(it) }

        // The broadcast goes out from a new thread, so this returns at once. Two events sent back
        // to back may therefore be delivered in either order. Only errors raised while starting
        // the thread are caught and logged.
        try {
            Thread {
                // applicationContext yields the process-wide manager and keeps no activity alive.
                LocalBroadcastManager.getInstance(context.applicationContext)
                    .sendBroadcast(intent)
            }.start()
        } catch (t: Throwable) {
            Timber.tag(TAG).e(t, "Unexpected error while sending event")
        }
    }

    fun registerReceiver(context: Context, receiver: BroadcastReceiver, vararg events: String) {
        // With no actions, nothing is registered, so a later unregisterReceiver has no
        // registration to remove.
        if (events.isNotEmpty()) {
            val filter = IntentFilter()
            for (event in events) {
                filter.addAction(event)
            }
            LocalBroadcastManager.getInstance(context.applicationContext)
                .registerReceiver(receiver, filter)
        }
    }

    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context.applicationContext)
            .unregisterReceiver(receiver)
    }
}
