/*
 * Starts the previous-radio and purchase-failed fetches concurrently in the caller's scope. It
 * returns up to two non-null results, always in that order.
 */
package com.garlano.mytunerlib.cell.identity

import com.garlano.mytunerlib.core.entities.ExceptionEntity
import com.garlano.mytunerlib.domain.ImageRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ParallelFetchCollector(
    private val repository: CellSignalFlow,
    private val request: ImageRef,
    private val delayMillis: Long,
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope): List<ExceptionEntity> {
        val previous = coroutineScope.async {
            PreviousRadioFetcher(repository, request, delayMillis).invoke()
        }

        val purchaseFailed = coroutineScope.async {
            PurchaseFailedFetcher(repository, request, delayMillis).invoke()
        }

        // Awaiting previous first only fixes the result order, since both are already running, and
        // either await rethrows its fetch's failure.
        return arrayOf(
            previous.await(),
            purchaseFailed.await(),
        ).filterNotNull()
    }
}
