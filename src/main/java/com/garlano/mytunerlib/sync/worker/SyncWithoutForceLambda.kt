/*
 * Wraps a non-forced sync as a suspending function, so the run is skipped while another sync holds
 * the lock; the scope is unused.
 */
package com.garlano.mytunerlib.sync.worker

import kotlinx.coroutines.CoroutineScope

internal class SyncWithoutForceLambda(private val manager: SyncManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.syncWithLock(force = false)
    }
}
