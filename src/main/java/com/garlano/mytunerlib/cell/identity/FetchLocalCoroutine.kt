/*
 * Starts a fetch for the cached station request with the given timeout and returns its errors.
 */
package com.garlano.mytunerlib.cell.identity

import com.garlano.mytunerlib.domain.CachedStationRequest
import kotlinx.coroutines.coroutineScope

internal class FetchLocalCoroutine(
    private val repository: CellSignalFlow,
    private val timeoutMillis: Long,
) {
    /**
     * coroutineScope waits for both async fetches to finish before it returns.
     */
    suspend operator fun invoke() = coroutineScope {
        FetchAllCoroutine(
            timeoutMillis,
            CachedStationRequest,
            repository,
        ).invoke(this)
    }
}
