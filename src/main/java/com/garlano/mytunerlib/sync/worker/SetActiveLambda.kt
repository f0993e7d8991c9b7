/*
 * Requests the repository's app group id with false and discards the result.
 */
package com.garlano.mytunerlib.sync.worker

class SetActiveLambda(private val outer: SyncManager) {
    suspend operator fun invoke() {
        val unused = outer.repository.fetchAppGroupId(false)
    }
}
