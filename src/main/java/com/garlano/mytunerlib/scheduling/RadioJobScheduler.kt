/*
 * Manages one periodic radio job through the platform JobScheduler, recognising it by a fixed key
 * in its extras rather than a stored id. Callers take an id from findOrCreateRadioJobId, reusing
 * the pending job's or drawing a free one, then pass it to scheduleRadioJob, which replaces any
 * job holding that id.
 */
package com.garlano.mytunerlib.scheduling

import android.Manifest
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

class RadioJobScheduler(val context: Context) {

    /**
     * Resolved on first access to scheduler, then shared by every method here.
     */
    val schedulerLazy: Lazy<JobScheduler> = lazy(JobSchedulerInitializer(this))

    val scheduler: JobScheduler get() = schedulerLazy.value

    fun cancelJob(jobId: Int) {
        scheduler.cancel(jobId)
    }

    fun scheduleRadioJob(
        jobId: Int,
        periodicMillis: Long,
        receiverClass: Class<*>
    ): Boolean {
        // Tags the job with the key that findOrCreateRadioJobId and findRadioJobId search for; key
        // and value are the same string.
        val persistableBundle = PersistableBundle().apply {
            putString(INTENT_KEY_EXTRA, "com.garlano.mytunerlib.services.RadioService")
        }

        val builder = JobInfo.Builder(
            jobId,
            ComponentName(context.applicationContext, receiverClass)
        )
            .setExtras(persistableBundle)
            .setPersisted(true)
            .setPeriodic(periodicMillis)

        return try {
            // Cancelling first makes scheduling replace, not add to, a job already holding this
            // id.
            scheduler.cancel(jobId)
            val resultCode = scheduler.schedule(builder.build())
            resultCode == JobScheduler.RESULT_SUCCESS
        } catch (e: IllegalArgumentException) {
            val exceptionMessage = e.message.orEmpty()
            // Keeps only the segment after the last dot, so the check matches the bare permission
            // name in the exception message.
            val bootCompletedPermission = Manifest.permission.RECEIVE_BOOT_COMPLETED
                .substringAfterLast(".")

            // A persisted job needs the boot-completed permission; retry without persistence
            if (exceptionMessage.contains(bootCompletedPermission)) {
                scheduler.cancel(jobId)
                val resultCode = scheduler.schedule(builder.setPersisted(false).build())
                resultCode == JobScheduler.RESULT_SUCCESS
            } else {
                throw e
            }
        }
    }

    suspend fun findOrCreateRadioJobId(): Int {
        val pendingJobs = scheduler.allPendingJobs
        val radioJobId =
            pendingJobs.firstOrNull {
                // A job counts as the radio job if this extra is present; the first such pending
                // job wins.
                it.extras.getString(INTENT_KEY_EXTRA, null) != null
            }?.id
        return if (radioJobId != null) {
            radioJobId
        } else {
            val pendingJobIds = ArrayList(pendingJobs.map { it.id })

            // The drawn id is not scheduled here; it stays free only until the caller schedules
            // it.
            pickUnusedJobId(pendingJobIds)
        }
    }

    suspend fun pickUnusedJobId(pendingJobIds: ArrayList<Int>): Int {
        val range = 0..Integer.MAX_VALUE
        val candidate = range.random()

        // With no pending ids any draw is accepted; otherwise a hit sends it to the redraw loop
        // below.
        return if (pendingJobIds.isEmpty() || !pendingJobIds.contains(candidate)) {
            candidate
        } else {
            val jobIdDeferred = CompletableDeferred<Int>()
            coroutineScope {
                // Draw again until the id is not taken by a pending job
                var retryJobId = range.random()
                while (pendingJobIds.contains(retryJobId)) {
                    retryJobId = range.random()
                }
                jobIdDeferred.complete(retryJobId)
            }
            jobIdDeferred.await()
        }
    }

    companion object {
        @JvmStatic
        fun findRadioJobId(rjs: RadioJobScheduler): Int? {
            return rjs.scheduler.allPendingJobs.firstOrNull {
                it.extras.getString(INTENT_KEY_EXTRA, null) != null
            }?.id
        }

        const val INTENT_KEY_EXTRA = "com.garlano.mytunerlib.services.RadioService"
    }
}
