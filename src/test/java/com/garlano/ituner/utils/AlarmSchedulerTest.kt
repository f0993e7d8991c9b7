package com.garlano.ituner.utils

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import com.garlano.ituner.media.service2.AlarmService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * The alarm's next fire time: a weekday whose time has passed this week fires a week later, with
 * its notice an hour before; when it fires, the alarm's broadcast starts AlarmService.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlarmSchedulerTest {

    @Test
    fun passedWeekdayFiresNextWeekAndStartsAlarmService() {
        val context = RuntimeEnvironment.getApplication()
        val alarmManager = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // Yesterday at 08:00 has always passed: its next occurrence is seven days after it.
        val yesterday = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -1)
            set(Calendar.HOUR_OF_DAY, 8)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val weekDay = yesterday.get(Calendar.DAY_OF_WEEK)
        val nextFire = (yesterday.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 7) }.timeInMillis

        AlarmScheduler.scheduleAlarmForWeek(context, setOf(weekDay.toString()), 8, 0, true)

        val scheduled = alarmManager.scheduledAlarms
        assertEquals(setOf(nextFire, nextFire - 3_600_000L), scheduled.map { it.triggerAtTime }.toSet())

        // The alarm fires: its broadcast reaches the receiver, which starts the alarm service
        val play = scheduled.first { it.triggerAtTime == nextFire }
        AlarmScheduler().onReceive(context, shadowOf(play.operation).savedIntent)

        assertEquals(AlarmService::class.java.name, shadowOf(context).nextStartedService.component!!.className)
    }
}
