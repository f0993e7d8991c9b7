/*
 * Arms, cancels and handles an alarm and its early notification through AlarmManager alarm clocks.
 * scheduleAlarmForWeek builds one target time and passes it to scheduleAlarm for slot 0, the
 * one-time alarm, and slots 1..7, the days of the week; snoozeAlarm uses slot -1. For each slot,
 * scheduleAlarm either sets or cancels two PendingIntents addressed back to this receiver: one
 * that plays the alarm and one that fires earlier. onReceive then shows the notification, cancels
 * the slot and moves it a week ahead on dismiss, or starts AlarmService and re-arms the slot. A
 * one-time alarm that plays or is dismissed switches the alarm preference off.
 */
package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.format.DateFormat

import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.garlano.ituner.application.activities.EditAlarmPlaceholderActivity
import com.garlano.ituner.media.service2.AlarmService
import com.garlano.ituner.media.service2.auto.CarModeUtils
import com.garlano.itunerlib.R

import java.util.Calendar

import timber.log.Timber

/**
 * An Intent broadcast receiver which handles alarm-related events.
 */
class AlarmScheduler : BroadcastReceiver() {

    /**
     * Runs for every broadcast built by getAlarmIntent or showAlarmNotification; a missing
     * week-day extra falls back to SNOOZE_DAY, which rescheduleAlarm ignores.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

        // Check if context and intent exist
        if (context == null || intent == null) return

        // Check if an action was given
        if (!isValidAction(intent.action)) return


        // Read params that may or may not have been given
        val weekDay = intent.getIntExtra(EXTRA_WEEK_DAY,
            SNOOZE_DAY
        )
        // This is the target alarm time the intent was built with, not the moment it fires; the
        // notify intent carries alarmCalendar too, so the notification shows the alarm time.
        val calendar = intent.getSerializableExtra(EXTRA_CALENDAR) as Calendar
        // True only when the PendingIntent was last built by a cancel pass of scheduleAlarm; the
        // dismiss intent from showAlarmNotification never sets it, so it reads false.
        val cancel = intent.getBooleanExtra(EXTRA_CANCEL, false)

        when (intent.action) {
            ACTION_ALARM_NOTIF_SHOW -> if (cancel) dismissAlarmNotification(context)
            else showAlarmNotification(context, weekDay, calendar)
            // Example: a Monday 07:00 alarm dismissed at 06:20 cancels both alarms of slot 2, then
            // re-arms them, because nextWeek adds a week to the carried time, giving the following
            // Monday at 07:00.
            ACTION_ALARM_NOTIF_DISMISS -> {
                dismissAlarmNotification(context)
                cancelAlarm(context, weekDay, calendar)
                rescheduleAlarm(context, weekDay, calendar, true)
            }
            // Re-arms with nextWeek false; by now the carried time has normally passed, so the
            // before-check in scheduleAlarm moves a weekday slot on by one week.
            ACTION_ALARM_START -> {
                dismissAlarmNotification(context)
                startAlarmActivity(context)
                rescheduleAlarm(context, weekDay, calendar, false)
            }
        }
    }

    // Create the alarm notification channel
    private fun createNotificationChannel(context: Context) {
        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        // only create channel if it doesn't already exist
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // The user-visible name of the channel.
            val name: CharSequence = "Alarm Channel"
            val description = "Alerts that are displayed when the alarm is active"
            // The app cannot change a channel's importance, light or vibration once the channel
            // exists, and an existing channel is reused here, so editing these values has no
            // effect where it was already created.
            val importance = NotificationManager.IMPORTANCE_HIGH

            val mChannel = NotificationChannel(CHANNEL_ID, name, importance)

            mChannel.description = description
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)

            notificationManager.createNotificationChannel(mChannel)
            Timber.d("createChannel: New channel created")
        } else Timber.d("createChannel: Existing channel reused")
    }

    /**
     * onReceive returns early for a null action or any action other than these three.
     */
    private fun isValidAction(intentAction: String?): Boolean {
        return when (intentAction) {
            ACTION_ALARM_START, ACTION_ALARM_NOTIF_SHOW, ACTION_ALARM_NOTIF_DISMISS -> true
            else -> false
        }
    }

    /**
     * Weekday slots re-arm through scheduleAlarm, slot 0 turns the alarm preference off, and the
     * snooze slot does nothing, so a snooze fires only once.
     */
    private fun rescheduleAlarm(context: Context, weekDay: Int, calendar: Calendar, nextWeek: Boolean) {
        // This is the case for standard alarms (monday, tuesday,..)
        if (isWeekDay(weekDay)) {
            return scheduleAlarm(context, weekDay, calendar, nextWeek, false)
        } else if (weekDay == NONE_DAY) {
            // One-time alarm, set alarm setting to off
            PreferenceManager.getDefaultSharedPreferences(context)?.let {
                val editor = it.edit()
                editor.putBoolean(context.getString(R.string.pref_key_alarm), false)
                // commit writes synchronously, so the value is stored before onReceive returns.
                editor.commit()
            }
        }
    }

    private fun startAlarmActivity(context: Context) {
        // In car UI mode nothing plays, but onReceive still re-arms the slot afterwards.
        if (CarModeUtils.isCarUiMode(context)) {
            Timber.d("Car mode detected, alarm will not play.")
            return
        }

        // Makes sure CHANNEL_ID exists before the foreground service starts.
        createNotificationChannel(context)

        ContextCompat.startForegroundService(
            context,
            Intent(context, AlarmService::class.java)
        )
    }

    /**
     * Holds no fields; the scheduled state lives only in AlarmManager, in the PendingIntents and
     * in the preferences.
     */
    companion object {
        private const val EXTRA_WEEK_DAY = "AlarmScheduler.EXTRA_WEEK_DAY"
        private const val EXTRA_CALENDAR = "AlarmScheduler.EXTRA_CALENDAR"
        private const val EXTRA_CANCEL = "AlarmScheduler.EXTRA_CANCEL"

        private const val ACTION_ALARM_START = "AlarmScheduler.ACTION_ALARM_START"
        private const val ACTION_ALARM_NOTIF_SHOW = "AlarmScheduler.ACTION_ALARM_NOTIF_SHOW"
        private const val ACTION_ALARM_NOTIF_DISMISS = "AlarmScheduler.ACTION_ALARM_NOTIF_DISMISS"
        /**
         * Base request codes; adding weekDay (-1..7) gives 4095..4103 for play and 8191..8199 for
         * notify, so every slot has its own PendingIntent in each range.
         */
        private const val REQUEST_CODE_ALARM = 4096

        private const val REQUEST_CODE_ALARM_NOTIF = 8192
        private const val CHANNEL_ID = "AlarmChannelID"
        private const val NOTIFICATION_ID = 1

        /**
         * Slot ids: 0 is the one-time alarm, -1 is the snooze, and 1..7 are Calendar.DAY_OF_WEEK
         * values.
         */
        private const val NONE_DAY = 0
        private const val SNOOZE_DAY = -1

        /**
         * True for any value other than -1 and 0, not only for 1..7.
         */
        @JvmStatic
        private fun isWeekDay(weekDay: Int): Boolean = weekDay != SNOOZE_DAY && weekDay != NONE_DAY

        /**
         * alarmEnabled false makes every cancel flag true, so slots 0..7 are cancelled whatever
         * the hour; the snooze slot is left as it is.
         */
        fun cancelAllAlarms(context: Context) {

            scheduleAlarmForWeek(context, setOf("1", "2", "3", "4", "5", "6", "7"), 0, 0, false)
        }

        @JvmStatic
        fun scheduleAlarmForWeek(
            context: Context,
            selectedWeekDays: Set<String>,
            hour: Int,
            minute: Int,
            alarmEnabled: Boolean
        ) {
            // Today at hour:minute:00.000 in the default time zone.
            val calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            // Day 0 is the one-time alarm, days 1..7 are Calendar.DAY_OF_WEEK values
            scheduleAlarm(context, NONE_DAY, calendar, false, selectedWeekDays.isNotEmpty() || !alarmEnabled)

            // Slot 0 above is armed only when the alarm is enabled and no day is selected; here,
            // for example, {"2","4"} arms Monday and Wednesday and cancels the other days.
            for (i in 1..7) {
                // Moves the date within the current calendar week, possibly to a day before today;
                // scheduleAlarm then pushes such a past time one week on.
                calendar.set(Calendar.DAY_OF_WEEK, i)
                scheduleAlarm(
                    context,
                    i, calendar, false, !selectedWeekDays.contains(i.toString()) || !alarmEnabled
                )
            }
        }

        @JvmStatic
        fun snoozeAlarm(context: Context) {
            val calendar = Calendar.getInstance().apply {
                add(Calendar.MINUTE, 10)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // Example: at 07:03:40 the alarm is set for 07:13:00; one hour earlier would be in the
            // past, so the notification comes at 07:04:00, nine minutes before.
            scheduleAlarm(context, SNOOZE_DAY, calendar, false, false)
        }

        /**
         * Works on a clone, so the caller's calendar, which scheduleAlarmForWeek reuses for each
         * day, is never shifted.
         */
        @JvmStatic
        private fun scheduleAlarm(context: Context, weekDay: Int, calendar: Calendar, nextWeek: Boolean, cancel: Boolean) {
            //Ensure new alarm is set for future time
            val alarmCalendar = calendar.clone() as Calendar
            val currentCalendar = Calendar.getInstance()

            if (isWeekDay(weekDay)) {
                // Weekday slots repeat weekly, so a passed time or a forced nextWeek moves them
                // seven days; the one-time and snooze slots move only one day.
                if (nextWeek || alarmCalendar.before(currentCalendar)) alarmCalendar.add(Calendar.WEEK_OF_YEAR, 1)
            } else {
                //None-day
                if (alarmCalendar.before(currentCalendar)) alarmCalendar.add(Calendar.DAY_OF_YEAR, 1)
            }

            val notifyCalendar = alarmCalendar.clone() as Calendar
            // The notification is set for one hour before the alarm, or nine minutes before if
            // that hour has passed: for a 07:00 alarm armed at 06:30, it comes at 06:51.
            notifyCalendar.add(Calendar.HOUR_OF_DAY, -1)
            if (notifyCalendar.before(currentCalendar)) {
                notifyCalendar.add(Calendar.HOUR_OF_DAY, 1)
                notifyCalendar.add(Calendar.MINUTE, -9)
            }

            // A one-time alarm whose notify time has already passed notifies right away
            if (weekDay == NONE_DAY && notifyCalendar.before(currentCalendar)) {
                // A weekday slot is not clamped like this, so its notify time can stay in the
                // past.
                notifyCalendar.timeInMillis = Calendar.getInstance().timeInMillis
            }

            // Both intents carry the same extras and are told apart by action and request code.
            val pendingIntentPlay = getAlarmIntent(context, ACTION_ALARM_START, REQUEST_CODE_ALARM + weekDay, weekDay, alarmCalendar, cancel)

            val pendingIntentNotify = getAlarmIntent(context, ACTION_ALARM_NOTIF_SHOW, REQUEST_CODE_ALARM_NOTIF + weekDay, weekDay, alarmCalendar, cancel)

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // AlarmManager matches PendingIntents by request code, action and component, ignoring
            // extras, so the calendar passed on a cancel pass does not matter.
            if (cancel) {
                alarmManager.cancel(pendingIntentPlay)
                alarmManager.cancel(pendingIntentNotify)
                dismissAlarmNotification(context)
            } else {
                // Alarm-clock alarms fire even in Doze and appear in the system alarm display;
                // tapping that display opens applicationIntent.
                AlarmManagerCompat.setAlarmClock(
                    alarmManager,
                    alarmCalendar.timeInMillis,
                    applicationIntent(context),
                    pendingIntentPlay
                )

                AlarmManagerCompat.setAlarmClock(
                    alarmManager,
                    notifyCalendar.timeInMillis,
                    applicationIntent(context),
                    pendingIntentNotify
                )
            }
        }

        @JvmStatic
        private fun cancelAlarm(context: Context, weekDay: Int, calendar: Calendar) = scheduleAlarm(context, weekDay, calendar, false, true)


        /*
        * The application intent used from the alarm clock Pending Intent
        * Represents what the system should launch if the alarm preferences are clicked from the system
        * */
        @JvmStatic
        private fun applicationIntent(context: Context): PendingIntent {
            val intent = Intent(context, EditAlarmPlaceholderActivity::class.java)
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            return  PendingIntent.getActivity(
                context,
                0x999,
                intent,
                flags
            )
        }

        @JvmStatic
        private fun showAlarmNotification(context: Context, weekDay: Int, calendar: Calendar) {

            // The request code is just weekDay, which lies outside both alarm ranges, and the
            // intent carries no cancel extra, so dismissing always takes the cancel-and-reschedule
            // path.
            val dismissIntent = Intent(context, AlarmScheduler::class.java)
            dismissIntent.action = ACTION_ALARM_NOTIF_DISMISS
            dismissIntent.putExtra(EXTRA_WEEK_DAY, weekDay)
            dismissIntent.putExtra(EXTRA_CALENDAR, calendar)
            val pendingDismissIntent = PendingIntent.getBroadcast(
                context, weekDay, dismissIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // The alarm label string followed by the alarm time, in the device's 12- or 24-hour
            // format.
            val content = String.format(
                context.resources.configuration.locales[0],
                "%s: %s",
                context.getString(R.string.TRANS_PREF_ALARM),
                DateFormat.getTimeFormat(context).format(calendar.time)
            )

            val notification = NotificationCompat.Builder(context, "DEFAULT_NOTIFICATION_CHANNEL")
                .setSmallIcon(R.drawable.ic_status)
                .setContentTitle(content)
                .addAction(
                    NotificationCompat.Action(
                        0,
                        context.getString(R.string.TRANS_GENERAL_DISMISS),
                        pendingDismissIntent
                    )
                )
                .build()

            // Every slot shares NOTIFICATION_ID, so only one alarm notification is shown at a time
            // and dismissAlarmNotification clears whichever one it is.
            NotificationManagerCompat.from(context).notify(
                NOTIFICATION_ID,
                notification
            )
        }

        @JvmStatic
        private fun dismissAlarmNotification(context: Context) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        }


        @JvmStatic
        private fun getAlarmIntent(context: Context, intentAction: String, requestCode: Int, weekDay: Int, calendar: Calendar?, cancel: Boolean): PendingIntent {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
            // arming a slot again updates its calendar and cancel flag.
            val intent = Intent(context, AlarmScheduler::class.java)
            intent.action = intentAction
            intent.putExtra(EXTRA_WEEK_DAY, weekDay)
            intent.putExtra(EXTRA_CALENDAR, calendar)
            intent.putExtra(EXTRA_CANCEL, cancel)
            return PendingIntent.getBroadcast(
                context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
