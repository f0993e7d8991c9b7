package com.garlano.mytunerlib.scheduling

import android.app.job.JobScheduler
import android.content.Context

/** Gets the system job scheduler when [RadioJobScheduler.schedulerLazy] is first read. */
internal class JobSchedulerInitializer(private val owner: RadioJobScheduler) : () -> JobScheduler {
    override fun invoke(): JobScheduler =
        owner.context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
}
