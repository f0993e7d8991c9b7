package com.garlano.mytunerlib.scheduling

import android.content.Context
import android.os.Build
import com.garlano.mytunerlib.cache.PlaybackConfigHolder
import de.pellatec.truth.components.job.SyncJobService
import java.util.concurrent.TimeUnit

/**
 * MainController's sync scheduler: where the job scheduler can be used, the sync runs as the one
 * periodic radio job ([RadioJobScheduler], on the manifest's job service); else the caller arms the
 * repeating alarm again once [rearmHours] have passed since the time it stored in [preferences].
 */
class AlarmScheduler2(
    @JvmField val context: Context,
    @JvmField val rearmHours: Int,
    @JvmField val preferences: PlaybackConfigHolder
) {
    /** Schedules the radio job with this period unless the pending one already has it. */
    suspend fun runIfDue(periodMillis: Long) {
        val scheduler = RadioJobScheduler(context)
        val pendingId = RadioJobScheduler.findRadioJobId(scheduler)
        val pending = pendingId?.let { id -> scheduler.scheduler.allPendingJobs.firstOrNull { it.id == id } }
        if (pending == null || pending.intervalMillis != periodMillis) {
            scheduler.scheduleRadioJob(pendingId ?: scheduler.findOrCreateRadioJobId(), periodMillis, SyncJobService::class.java)
        }
    }

    /** True when no time was stored, or [rearmHours] have passed since it. */
    fun isIntervalElapsed(lastMillis: Long?): Boolean =
        lastMillis == null || System.currentTimeMillis() - lastMillis >= TimeUnit.HOURS.toMillis(rearmHours.toLong())

    companion object {
        /** The job scheduler exists from API 21 on. */
        @JvmStatic
        fun canScheduleJobs(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
}
