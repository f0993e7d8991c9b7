package com.garlano.mytunerlib.background

import android.app.job.JobParameters
import com.garlano.mytunerlib.device.ErrorReporter
import com.garlano.mytunerlib.location.Failure
import com.garlano.mytunerlib.session.store.SessionRepository

class ServiceJobRunner(
    private val service: SyncJobService,
    private val jobParams: JobParameters
) {
    /**
     * Failures are reported and never thrown, so jobFinished is always reached.
     */
    suspend fun run() {
        try {
            val context = service.applicationContext
            SessionRepository.load(context).store.applyFlag(true).also {
                if (it is Failure) {
                    ErrorReporter.report(it.exception)
                }
            }
        } catch (e: Throwable) {
            ErrorReporter.report(e)
        }

        // Passing false means the job is never rescheduled, even after a failure.
        service.jobFinished(jobParams, false)
    }
}
