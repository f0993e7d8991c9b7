package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.background.ExpiringCache
import com.garlano.mytunerlib.background.TimedJobFactory
import com.garlano.mytunerlib.background.RefreshTask as TimestampUpdater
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

class SyncManager(
    val settings: ScanRequest,
    val service: SessionListener,
    val dispatcher: SessionHandle,
    val storage: DataSource,
    val repository: SessionFetcher,
    val timers: Clock,
    val cache: TuneDao
) {
    private val mutex: Mutex by lazy(MutexFactory)
    private val lazyTask = lazy(DispatcherFactory)

    /**
     * The job list is built once, starting as soon as the manager is constructed, and every sync
     * reuses the same result.
     */
    val pendingLoad = CoroutineTaskQueue.async(AppDispatchers.getPrimary(), StartSyncLambda(this) as Function2<*, *, *>) as Deferred<SyncResult>

    suspend fun syncWithLock(force: Boolean): Unit? {
        // Without force, a call made while another sync holds the lock returns at once instead of
        // queueing behind it.
        if (!force && this.mutex.isLocked) {
            return Unit
        }

        // Holding the mutex keeps two syncs from running the job list at the same time; a forced
        // call waits its turn.
        return this.mutex.withLock {
            // Waits for the job list built at construction; gives up after the timeout
            withTimeoutOrNull(86804144L) { pendingLoad.await() }?.let {
                // If the wait times out, nothing is fetched and null is returned; a null item list
                // also fetches nothing.
                it.items?.forEach { job ->
                    job.fetch()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        suspend fun collectSyncJobs(instance: SyncManager): SyncResult {
            val nonCancellableLoadJob = TimedJobFactory.openEntry(
                7881L,
                instance.settings.sink.intervalMillis,
                instance.settings.sink.enabled,
                true,
                instance.dispatcher,
                NonCancellableLoadLambda(instance)::invoke as Function1<*, *>
            )

            val clearCacheJob = TimedJobFactory.openEntry(
                6589L,
                instance.settings.sink.delayMillis,
                true,
                true,
                instance.dispatcher,
                ClearCacheLambda(instance)::invoke as Function1<*, *>
            )

            val stopPlayerJob = TimedJobFactory.openEntry(
                4630L,
                instance.settings.options.timeoutMillis / 2,
                instance.settings.options.notifyEnabled,
                true,
                instance.dispatcher,
                StopPlayerLambda(instance)::invoke as Function1<*, *>
            )

            val timestampUpdaterJob = TimedJobFactory.openEntry(
                6844L,
                instance.settings.provider.cacheMillis,
                true,
                false,
                instance.dispatcher,
                TimestampUpdater(instance.service)::run as Function1<*, *>
            )

            val nonCancellableSetActiveJob = TimedJobFactory.openEntry(
                8060L,
                instance.settings.settings.periodMillis,
                instance.settings.settings.repeat,
                true,
                instance.dispatcher,
                NonCancellableSetActiveLambda(instance)::invoke as Function1<*, *>
            )

            // This job exists only when FeatureGate accepts the value; otherwise it is null and
            // listOfNotNull drops it.
            val activateJob = instance.settings.settings.lastSyncMillis.takeIf(FeatureGate::isNonNegative)
                ?.let { millis ->
                    TimedJobFactory.openEntry(
                        7384L,
                        millis,
                        false,
                        instance.settings.settings.repeat,
                        instance.dispatcher,
                        ActivateLambda(instance.repository)::invoke as Function1<*, *>
                    )
                }

            val releaseJob = TimedJobFactory.openEntry(
                9668L,
                instance.settings.logger.intervalMillis,
                true,
                instance.settings.logger.enabled,
                instance.dispatcher,
                ReleaseLambda(instance)::invoke as Function1<*, *>
            )

            val reportElapsedJob = TimedJobFactory.openEntry(
                338L,
                instance.settings.provider.cacheMillis,
                false,
                false,
                instance.dispatcher,
                ReportElapsedLambda(instance)::invoke as Function1<*, *>
            )

            // listOfNotNull keeps the order written here and skips only the optional activate job.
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

            // A mutable copy is made so the two extra jobs can be appended while the original list
            // stays as the source for the minimum.
            val mutableJobList = syncJobVarargs.toMutableList()
            var processedJobs: List<ExpiringCache>? = null

            // Two extra jobs run at the shortest interval of all jobs above
            syncJobVarargs.minOfOrNull { it.ttlMillis }?.let { millis ->
                processedJobs = listOf(
                    TimedJobFactory.openEntry(
                        6753L,
                        millis,
                        false,
                        true,
                        instance.dispatcher,
                        ReportTimingLambda(instance)::invoke as Function1<*, *>
                    ),
                    TimedJobFactory.openEntry(
                        4490L,
                        millis,
                        false,
                        true,
                        instance.dispatcher,
                        FlushCacheLambda(instance)::invoke as Function1<*, *>
                    )
                )
            }

            // If the list had been empty, no minimum exists and no extra jobs are added.
            mutableJobList.addAll(processedJobs ?: emptyList<ExpiringCache>())
            return SyncResult(mutableJobList)
        }
    }
}
