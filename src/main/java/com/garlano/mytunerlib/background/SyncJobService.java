/*
 * Runs each scheduled job as a coroutine on the primary dispatcher queue and cancels that
 * coroutine when the system stops the job.
 */
package com.garlano.mytunerlib.background;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.garlano.mytunerlib.coroutines.AppDispatchers;
import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue;

import kotlinx.coroutines.Job;

public abstract class SyncJobService extends JobService {
    public volatile Job job;

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        this.job = CoroutineTaskQueue.launch(AppDispatchers.getPrimary(), null, new ServiceJobRunner(this, jobParameters, null), 3);
        // True tells the system the work continues asynchronously after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        Job runningJob = this.job;
        if (runningJob != null) {
            runningJob.cancel(null);
        }
        // False asks the system not to reschedule the stopped job.
        return false;
    }
}
