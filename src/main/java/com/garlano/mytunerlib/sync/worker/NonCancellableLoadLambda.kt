/*
 * Runs LoadFilterLambda inside NonCancellable, so cancelling the caller doesn't cut the refresh
 * check short.
 */
package com.garlano.mytunerlib.sync.worker

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class NonCancellableLoadLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        withContext(NonCancellable) { LoadFilterLambda(outer).invoke() }
    }
}
