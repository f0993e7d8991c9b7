/*
 * Runs one parallel fetch for a request and returns the exception entities it produced. A
 * CachedStationRequest returns an empty list at once if the repository's started flag is already
 * set.
 */
package com.garlano.mytunerlib.cell.identity

import com.garlano.mytunerlib.core.entities.ExceptionEntity
import com.garlano.mytunerlib.domain.CachedStationRequest
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.monitor.FlagGuard
import kotlinx.coroutines.CoroutineScope

internal class FetchAllCoroutine(
    private val timeoutMillis: Long,
    private val request: ImageRef,
    private val repository: CellSignalFlow,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): List<ExceptionEntity> {
        // The cached request is skipped while the flag is set.
        if (request is CachedStationRequest && repository.started.get()) return emptyList()

        // Other requests go to ParallelFetchCollector inside FlagGuard.runWhileFlagged, guarded by
        // the repository's started flag.
        return FlagGuard.runWhileFlagged(repository.started) {
            ParallelFetchCollector(repository, request, timeoutMillis).invoke(coroutineScope)
        }
    }
}
