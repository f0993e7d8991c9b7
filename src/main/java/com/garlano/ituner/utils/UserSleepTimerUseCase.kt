/*
 * Runs a sleep timer as an exact wake-up alarm that fires a broadcast to
 * SleepTimerFinishedReceiver, and shows an ongoing notification with the stop time while the timer
 * runs. Both the start and cancel paths build their PendingIntent through getPendingIntent, which
 * lets the cancel path find the alarm that the start path set. Cancelling also removes the
 * notification and stores 0 as the started timestamp.
 */
package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import com.garlano.itunerlib.R
import java.text.DateFormat
import java.util.Date
import timber.log.Timber

object UserSleepTimerUseCase {

    const val SLEEP_TIMER_NOTIFICATION_ID = 3

    const val DEFAULT_DURATION_MINUTES = 15

    /**
     * Both methods build this PendingIntent with the same request code and receiver intent, so
     * alarmManager.cancel in cancelSleepTimer matches the alarm set in startSleepTimer.
     */
    private fun getPendingIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context, 29509, SleepTimerFinishedReceiver.intent(context),
            PendingIntent.FLAG_CANCEL_CURRENT  or PendingIntent.FLAG_IMMUTABLE
        )

    fun cancelSleepTimer(context: Context, sharedPreferences: SharedPreferences) = with(context) {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = getPendingIntent(context)
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Removing the alarm keeps the receiver from firing, and the PendingIntent itself is then
        // cancelled as well.
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
        nm.cancel(SLEEP_TIMER_NOTIFICATION_ID)
        Timber.w("Cancel sleep timer")

        sharedPreferences.edit {
            putLong(getString(R.string.pref_key_sleep_timer_started_timestamp), 0)
        }
    }

    fun startSleepTimer(context: Context, sharedPreferences: SharedPreferences, expectedStopTimestamp: Long) {
        val pendingIntent = getPendingIntent(context)

        // User defined interval
        val intervalMinutes = sharedPreferences.getInt(
            context.getString(R.string.pref_key_sleep_timer_duration),
            DEFAULT_DURATION_MINUTES
        )
        // With the default duration, 15 * 60 * 1000 gives 900000 ms.
        val intervalMillis = (intervalMinutes * 60 * 1000).toLong()
        // Elapsed realtime counts from boot and does not change when the wall clock is set, which
        // matches ELAPSED_REALTIME_WAKEUP below. The trigger comes from the stored duration, while
        // the notification text uses the caller's expectedStopTimestamp.
        val triggerAtMillis = SystemClock.elapsedRealtime() + intervalMillis

        // Schedule alarm:
        context.getSystemService(Context.ALARM_SERVICE)
            .let { alarm -> alarm as AlarmManager }
            .setExactAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                triggerAtMillis,
                pendingIntent
            )

        // Format the time for the user:
        val time = DateFormat.getTimeInstance(DateFormat.SHORT)
            .format(Date(expectedStopTimestamp))

        // Show notification:
        context.run {
            @Suppress("deprecation")
            NotificationCompat.Builder(context, "DEFAULT_NOTIFICATION_CHANNEL").apply {
                setContentTitle(
                    getString(R.string.TRANS_PREF_SLEEP_TIMER)
                )
                setContentText(
                    "Stopping at $time"
                )
                setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                // The user cannot swipe away an ongoing notification, so it stays until
                // cancelSleepTimer removes it by SLEEP_TIMER_NOTIFICATION_ID.
                setOngoing(true)

                // Show notification
                val nm = getSystemService(Context.NOTIFICATION_SERVICE)
                    .let { it as NotificationManager }
                (nm.notify(SLEEP_TIMER_NOTIFICATION_ID, build()))
                Timber.w("Sleep timer will stop at: $time")
            }
        }

    }

}
