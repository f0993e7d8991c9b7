/*
 * Adapts SyncManager's job-list builder into a suspending function of a CoroutineScope so it can
 * run as an async task; the scope argument is ignored.
 */
package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.data.SyncResult
import kotlinx.coroutines.CoroutineScope

internal class StartSyncLambda(private val manager: SyncManager) : suspend (CoroutineScope) -> SyncResult {
    override suspend fun invoke(scope: CoroutineScope): SyncResult {
        return SyncManager.collectSyncJobs(this.manager)
    }
}
