package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import com.garlano.itunerlib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlarmManager

/**
 * After a reboot the stored alarm is armed again; without the exact-alarm permission it is not,
 * and a notification asks for the permission instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BootReceiverTest {

    private val context = RuntimeEnvironment.getApplication()
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @Before
    fun storeAlarm() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putBoolean(context.getString(R.string.pref_key_alarm), true)
            .putString(context.getString(R.string.pref_key_alarm_time), "07:30")
            .putStringSet(context.getString(R.string.pref_key_alarm_days), setOf("2"))
            .commit()
    }

    @Test
    fun bootReArmsTheStoredAlarm() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)

        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))

        val fires = shadowOf(alarmManager).scheduledAlarms.map { it.triggerAtTime }
        assertEquals(2, fires.size)
        val play = java.util.Calendar.getInstance().apply { timeInMillis = fires.max() }
        assertEquals(java.util.Calendar.MONDAY, play.get(java.util.Calendar.DAY_OF_WEEK))
        assertEquals(7, play.get(java.util.Calendar.HOUR_OF_DAY))
        assertEquals(30, play.get(java.util.Calendar.MINUTE))
    }

    @Test
    fun bootWithoutExactAlarmPermissionAsksForIt() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)

        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))

        assertTrue(shadowOf(alarmManager).scheduledAlarms.isEmpty())
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(1, shadowOf(notificationManager).allNotifications.size)
    }
}
