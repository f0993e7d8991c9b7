/*
 * Suspending callable that calls loadSuspend on the SyncManager's storage.
 */
package com.garlano.mytunerlib.sync.worker

class ClearCacheLambda(private val outer: SyncManager) {
  suspend operator fun invoke() {
    outer.storage.loadSuspend()
  }
}
