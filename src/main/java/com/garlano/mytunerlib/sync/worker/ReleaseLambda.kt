/*
 * Suspending callable that calls fetchOnce on the SyncManager's cache.
 */
package com.garlano.mytunerlib.sync.worker

class ReleaseLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        outer.cache.fetchOnce()
    }
}
