package com.garlano.ituner.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.preference.TimePreference
import com.garlano.ituner.runWithCrashlytics
import com.garlano.itunerlib.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

object UserAlarmUseCase {

    const val DEFAULT_TIME = "08:00"

    /**
     * Notification ID used to notify the user the exact alarms
     * are disabled.
     */
    private const val NOTIFICATION_ID_PERMISSIONS = 1110

    fun onApplicationCreated(context: Context) = with(context) {
        when {
            // With alarms off, any leftover system alarms are cleared; the permission check only
            // matters when alarms are on, so the notification is never shown to users who have no
            // alarm set.
            !hasEnabledAlarms(context) -> {
                AlarmScheduler.cancelAllAlarms(context = context)
            }
            // Reached only when alarms are enabled, so the notification warns about an alarm that
            // would otherwise silently not fire.
            !canSetExactAlarmsOrTimers(context) -> {
                Timber.w("onApplicationCreated() don't have permissions for scheduling alarm")
                showPermissionNotification(context)
            }
        }
    }

    /**
     * Custom cases to handle alarms after boot:
     * 1. If switching to SDK >= 31 we need to check for permission and can't reschedule
     * until we fix the permissions.
     * 2. Otherwise, we can reschedule right away
     */
    fun onBootReceived(context: Context) = when {
        // Below API 31 this is always true, so rescheduling after boot happens unconditionally on
        // older devices.
        canSetExactAlarmsOrTimers(context) -> {
            scheduleAlarm(context)
        }
        else -> {
            Timber.w("onBootReceived() don't have permissions for scheduling alarm")
            // The alarm is left unscheduled here; it is rescheduled later through
            // onAlarmPermissionChanged once the permission is granted.
            if (hasEnabledAlarms(context))
                showPermissionNotification(context)
            else Unit
        }
    }

    /**
     * Updates the system alarm scheduler according to
     * current alarm preferences.
     */
    fun scheduleAlarm(context: Context) = with(context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Nothing is scheduled unless both time and days have been stored; a missing value leaves
        // existing system alarms untouched.
        val time = prefs.getString(getString(R.string.pref_key_alarm_time), null)
        val days = prefs.getStringSet(getString(R.string.pref_key_alarm_days), null)
        val enabled = prefs.getBoolean(getString(R.string.pref_key_alarm), false)
        // The enabled flag is passed through rather than checked here, so a disabled alarm still
        // reaches the scheduler with enabled = false.
        if (time != null && days != null) AlarmScheduler.scheduleAlarmForWeek(
            context,
            days,
            TimePreference.getHour(time),
            TimePreference.getMinute(time),
            enabled
        )
    }

    /**
     * Opens the intent to grant the Alarm permission from the user.
     */
    fun requestExactAlarmPermission(activity: Activity, applicationID: String? = null) {
        // The settings action for exact alarms exists only from API 31, so older devices get no
        // activity started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val intent = alarmPermissionIntent(applicationID)
            activity.startActivity(intent)
        }
    }

    /** Alarm permission has changed, update the notification. */
    fun onAlarmPermissionChanged(context: Context) {
        // Cancel the permission notification.
        cancelPermissionNotification(context)

        // If exact alarms can be set, reschedule!
        if (canSetExactAlarmsOrTimers(context)) scheduleAlarm(context)
    }

    /**
     * Checks for the Alarm permission if SDK >= 31 and returns true
     * when it's granted by the user / system.
     */
    fun canSetExactAlarmsOrTimers(context: Context): Boolean =
        with(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager) {
            // Exact alarms need no runtime grant before API 31.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) canScheduleExactAlarms()
            else true
        }

    /**
     * Returns true if notifications are enabled in the app and
     * exact alarms permission is granted.
     */
    fun hasAlarmAndNotificationPermissions(context: Context): Boolean =
        hasNotificationsEnabled(context) && canSetExactAlarmsOrTimers(context)

    fun hasNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * A null applicationID gives an intent with no data URI, opening the settings screen without
     * targeting a package.
     */
    private fun alarmPermissionIntent(applicationID: String?) =
        Intent(
            Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
            applicationID?.let { Uri.parse("package:$it") }
        )

    private fun cancelPermissionNotification(context: Context) {
        context.getSystemService(Context.NOTIFICATION_SERVICE)
            .let { nm -> nm as NotificationManager }
            .cancel(NOTIFICATION_ID_PERMISSIONS)
    }

    private fun hasEnabledAlarms(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean(
                context.getString(R.string.pref_key_alarm),
                false
            )

    /**
     * The notification is ongoing and reuses NOTIFICATION_ID_PERMISSIONS, so repeated calls
     * replace one notification until cancelPermissionNotification removes it.
     */
    private fun showPermissionNotification(context: Context) = with(context) {
        val title = getString(R.string.TRANS_ALARM_DISABLED)
        val message = getString(R.string.TRANS_ALARM_PERMISSION_NOTIFICATION)
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent for request code 102.
        val pendingIntent = PendingIntent.getActivity(
            context, 102, alarmPermissionIntent(packageName),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        @Suppress("deprecation")
        NotificationCompat.Builder(this, "DEFAULT_NOTIFICATION_CHANNEL").run {
            setContentTitle(title)
            setContentText(message)
            setSmallIcon(R.mipmap.ic_launcher)
            setOngoing(true)
            setContentIntent(pendingIntent) // Pending intent when the notification is clicked.

            // Add an extra action:
            val actionName = getString(R.string.TRANS_ALARM_ENABLE_CTA)
            // The action button and the notification tap open the same permission screen.
            addAction(
                android.R.drawable.ic_lock_idle_alarm,
                actionName,
                pendingIntent
            )

            // Show the notification:
            val nm = getSystemService(Context.NOTIFICATION_SERVICE);
            (nm as NotificationManager).notify(NOTIFICATION_ID_PERMISSIONS, build())
        }
    }

    fun setAnalyticsUserProperty(context: Context, analyticsManager: AnalyticsManager2): Job =
        GlobalScope.launch(Dispatchers.IO) {
            with(context) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(this)

                val alarmTime = prefs.getString(getString(R.string.pref_key_alarm_time), null)

                // A missing or blank time sends no analytics property at all, even if the enabled
                // flag is set.
                if (alarmTime.isNullOrBlank()) {
                    return@launch
                }
                val alarmEnabled = prefs.getBoolean(getString(R.string.pref_key_alarm), false)

                // Parsing failures of the stored time are handled by runWithCrashlytics instead of
                // crashing the IO coroutine.
                runWithCrashlytics {
                    // The value is minutes since midnight in the stored time, e.g. "08:30" gives 8
                    // * 60 + 30 = 510.
                    val alarmUTC = TimePreference.getHour(alarmTime) * 60 + TimePreference.getMinute(alarmTime)

                    analyticsManager.setUserAlarmTime(alarmEnabled, alarmUTC)
                }
            }
        }

}
