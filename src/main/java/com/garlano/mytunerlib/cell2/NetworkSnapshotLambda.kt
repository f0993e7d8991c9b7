/*
 * Builds a SuppressEntity when invoked, taking the owner state's connection type and reading the
 * clock separately for each timestamp field.
 */
package com.garlano.mytunerlib.cell2

import com.garlano.mytunerlib.domain.CachedStationRequest
import com.garlano.mytunerlib.domain.SuppressEntity

class NetworkSnapshotLambda(val owner: ScanTask) {
    suspend operator fun invoke(): SuppressEntity = SuppressEntity(
        System.currentTimeMillis(), owner.state.connectionType(), System.currentTimeMillis(), CachedStationRequest
    )
}
