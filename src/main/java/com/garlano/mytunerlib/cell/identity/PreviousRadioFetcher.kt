/*
 * Runs fetchCell under the key "previous_radio" with a block that asks the repository config for
 * the previous radio station, passing the request and the source's breach report.
 */
package com.garlano.mytunerlib.cell.identity

import com.garlano.mytunerlib.domain.ImageRef

internal class PreviousRadioFetcher(
    private val repository: CellSignalFlow,
    private val request: ImageRef,
    private val delayMillis: Long,
) {
    suspend operator fun invoke() = fetchCell(
        repository,
        "previous_radio",
        request,
        delayMillis,
    ) {
        repository.config.fetchPreviousRadioStation(
            request,
            repository.source.breachReport(),
        )
    }
}
