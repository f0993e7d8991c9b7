/*
 * Stores a 30-minute sleep timer duration and starts the timer with an end 30 minutes from now. It
 * then reads the next alarm from the shadow AlarmManager. The alarm's trigger time is compared
 * with elapsed realtime plus the same span. The intent saved in its PendingIntent is handed
 * straight to SleepTimerFinishedReceiver, whose last broadcast must carry a media button STOP key
 * event.
 */
package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import androidx.preference.PreferenceManager
import com.garlano.itunerlib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The sleep timer's end: its alarm fires after the chosen duration at SleepTimerFinishedReceiver,
 * which stops playback through a media button STOP.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SleepTimerTest {

    @Test
    fun timerEndSendsStopMediaButton() {
        val context = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putInt(context.getString(R.string.pref_key_sleep_timer_duration), 30).commit()

        // The end is given in wall-clock millis, 30 × 60,000 = 1,800,000 ms ahead, but the alarm
        // below is checked on the elapsed-realtime clock.
        UserSleepTimerUseCase.startSleepTimer(context, prefs, System.currentTimeMillis() + 30 * 60_000L)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val alarm = shadowOf(alarmManager).nextScheduledAlarm!!
        assertEquals(SystemClock.elapsedRealtime() + 30 * 60_000L, alarm.triggerAtTime)

        val fired = shadowOf(alarm.operation).savedIntent
        // The receiver is called directly with the saved intent instead of waiting for the alarm
        // to fire.
        SleepTimerFinishedReceiver().onReceive(context, fired)

        val sent = shadowOf(context).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.action)
        @Suppress("DEPRECATION")
        assertEquals(KeyEvent.KEYCODE_MEDIA_STOP, sent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)!!.keyCode)
    }
}
