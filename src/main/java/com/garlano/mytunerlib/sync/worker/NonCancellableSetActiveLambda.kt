/*
 * Runs SetActiveLambda inside NonCancellable, so the repository deactivation finishes even if the
 * caller is cancelled.
 */
package com.garlano.mytunerlib.sync.worker

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class NonCancellableSetActiveLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        withContext(NonCancellable) { SetActiveLambda(outer).invoke() }
    }
}
