/*
 * Fetches the current cell list from the throttle's location state and maps it with the
 * cached-station filter, without reading or moving the throttle stamp.
 */
package com.garlano.mytunerlib.cell2

import android.telephony.CellInfo
import com.garlano.mytunerlib.cell.CellInfoMapper
import com.garlano.mytunerlib.domain.CachedStationRequest

class ThrottledLoadLambda(val throttle: Collector) {
    suspend operator fun invoke(): Collection<CellInfo> =
        CellInfoMapper.mapCellInfos(throttle.locationState.fetchList(), CachedStationRequest)
}
