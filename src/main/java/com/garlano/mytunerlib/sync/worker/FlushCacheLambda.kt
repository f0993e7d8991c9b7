/*
 * Each invocation suspends until the SyncManager's storage finishes clearSuspend.
 */
package com.garlano.mytunerlib.sync.worker

class FlushCacheLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        outer.storage.clearSuspend()
    }
}
