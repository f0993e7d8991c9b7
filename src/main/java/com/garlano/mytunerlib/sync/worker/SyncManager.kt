/*
 * Builds a set of timed jobs once, in the background, and runs their fetch on demand. Constructing
 * the manager immediately starts collectSyncJobs as an async task on the app dispatcher; that task
 * reads intervals and flags from the ScanRequest settings and wraps the resulting jobs in a
 * SyncResult. Later, syncWithLock waits under a mutex for that single Deferred result and calls
 * fetch on each job in list order. A non-forced call returns at once if another sync holds the
 * lock, while a forced call queues for it.
 */
package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.background.ExpiringCache
import com.garlano.mytunerlib.background.TimedJobFactory
import com.garlano.mytunerlib.background.TimestampUpdater
import com.garlano.mytunerlib.scheduling.SessionListener
import com.garlano.mytunerlib.session.contract.SessionFetcher
import com.garlano.mytunerlib.session.contract.SessionHandle
import com.garlano.mytunerlib.coroutines.AppDispatchers
import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue
import com.garlano.mytunerlib.core.ScanRequest
import com.garlano.mytunerlib.data.DataSource
import com.garlano.mytunerlib.data.SyncResult
import com.garlano.mytunerlib.database.TuneDao
import com.garlano.mytunerlib.sync3.FeatureGate
import com.garlano.mytunerlib.platform.system.provider.time.Clock
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SyncManager(
    private val settings: ScanRequest,
    private val service: SessionListener,
    private val dispatcher: SessionHandle,
    private val storage: DataSource,
    private val repository: SessionFetcher,
    private val timers: Clock,
    private val cache: TuneDao
) {
    /**
     * Created on first access through MutexFactory; the default synchronized lazy ensures every
     * caller shares the same Mutex instance.
     */
    private val mutex: Mutex by lazy(MutexFactory)
    private val lazyTask = lazy(LazyTaskFactory)

    /**
     * Starts during construction, after the constructor properties are assigned, so
     * collectSyncJobs can already read settings; as a Deferred, the job list is built once and
     * reused by every sync.
     */
    private val pendingLoad: Deferred<SyncResult> = CoroutineTaskQueue.async(AppDispatchers.dispatcher(), StartSyncLambda(this))

    /**
     * Returns Unit when the call is skipped or the jobs were fetched, and null when the wait timed
     * out or the result had no items.
     */
    suspend fun syncWithLock(force: Boolean): Unit? {
        // Only non-forced calls give up on a busy lock; forced calls fall through and suspend in
        // withLock until the running sync finishes, so two fetch loops never overlap.
        if (!force && this.mutex.isLocked) {
            return Unit
        }

        return this.mutex.withLock {
            // Waits for the job list built at construction; gives up after the timeout
            withTimeoutOrNull(86804144L) { pendingLoad.await() }?.let {
                it.items?.forEach { job ->
                    job.fetch()
                }
            }
        }
    }

    companion object {
        /**
         * Every job comes from TimedJobFactory with a settings-derived interval and two flags,
         * some read from settings and some fixed.
         */
        @JvmStatic
        suspend fun collectSyncJobs(instance: SyncManager): SyncResult {
            val nonCancellableLoadJob = TimedJobFactory.create(
                7881L,
                instance.settings.sink.intervalMillis,
                instance.settings.sink.enabled,
                true,
                instance.dispatcher,
                NonCancellableLoadLambda(instance)
            )

            val clearCacheJob = TimedJobFactory.create(
                6589L,
                instance.settings.sink.delayMillis,
                true,
                true,
                instance.dispatcher,
                ClearCacheLambda(instance)
            )

            // Uses half the options timeout, so a timeout of 30000 gives 15000.
            val stopPlayerJob = TimedJobFactory.create(
                4630L,
                instance.settings.options.timeoutMillis / 2,
                instance.settings.options.notifyEnabled,
                true,
                instance.dispatcher,
                StopPlayerLambda(instance)
            )

            val timestampUpdaterJob = TimedJobFactory.create(
                6844L,
                instance.settings.provider.cacheMillis,
                true,
                false,
                instance.dispatcher,
                TimestampUpdater(instance.service)
            )

            val nonCancellableSetActiveJob = TimedJobFactory.create(
                8060L,
                instance.settings.settings.periodMillis,
                instance.settings.settings.repeat,
                true,
                instance.dispatcher,
                NonCancellableSetActiveLambda(instance)
            )

            // Passes lastSyncMillis to FeatureGate.isEnabled; when that rejects it, activateJob
            // stays null and is left out of the list below.
            val activateJob = instance.settings.settings.lastSyncMillis.takeIf(FeatureGate::isEnabled)
                ?.let { millis ->
                    TimedJobFactory.create(
                        7384L,
                        millis,
                        false,
                        instance.settings.settings.repeat,
                        instance.dispatcher,
                        ActivateLambda(instance.repository)
                    )
                }

            val releaseJob = TimedJobFactory.create(
                9668L,
                instance.settings.logger.intervalMillis,
                true,
                instance.settings.logger.enabled,
                instance.dispatcher,
                ReleaseLambda(instance)
            )

            val reportElapsedJob = TimedJobFactory.create(
                338L,
                instance.settings.provider.cacheMillis,
                false,
                false,
                instance.dispatcher,
                ReportElapsedLambda(instance)
            )

            // listOfNotNull drops a null activateJob; the order here, not the creation order, is
            // the order in which syncWithLock fetches the jobs.
            val syncJobVarargs: List<ExpiringCache> = listOfNotNull(
                nonCancellableLoadJob,
                clearCacheJob,
                nonCancellableSetActiveJob,
                releaseJob,
                stopPlayerJob,
                activateJob,
                timestampUpdaterJob,
                reportElapsedJob
            )

            // A mutable copy receives the extra jobs, while syncJobVarargs keeps only the base
            // jobs for the minimum below.
            val mutableJobList = syncJobVarargs.toMutableList()
            var processedJobs: List<ExpiringCache>? = null

            // Two extra jobs run at the shortest interval of all jobs above
            syncJobVarargs.minOfOrNull { it.ttlMillis }?.let { millis ->
                processedJobs = listOf(
                    TimedJobFactory.create(
                        6753L,
                        millis,
                        false,
                        true,
                        instance.dispatcher,
                        ReportTimingLambda(instance)
                    ),
                    TimedJobFactory.create(
                        4490L,
                        millis,
                        false,
                        true,
                        instance.dispatcher,
                        FlushCacheLambda(instance)
                    )
                )
            }

            // With base ttlMillis values of 5000, 2000 and 60000 the two extras use 2000; with no
            // base jobs, processedJobs stays null and nothing is appended.
            mutableJobList.addAll(processedJobs ?: emptyList<ExpiringCache>())
            // The result lists the base jobs first, then the timing report and the cache flush.
            return SyncResult(mutableJobList)
        }
    }
}
