/*
 * Groups five collaborators; loadItems needs only fetcher and CellInfoMapper.
 */
package com.garlano.mytunerlib.sync4

import com.garlano.mytunerlib.telemetry.CacheStore
import com.garlano.mytunerlib.cell.CellInfoMapper
import com.garlano.mytunerlib.monitor.BatteryPlayEventProvider
import com.garlano.mytunerlib.monitor.NetworkMonitor
import com.garlano.mytunerlib.platform.TelephonyRadioSource
import com.garlano.mytunerlib.database.FlowSource
import com.garlano.mytunerlib.domain.CachedStationRequest

class Manager(
    val config: CacheStore,
    val store: BatteryPlayEventProvider,
    val cache: NetworkMonitor,
    val tracker: FlowSource,
    val fetcher: TelephonyRadioSource
) {
    /**
     * Suspends for fetcher.fetchList(), then passes that list and the request to
     * CellInfoMapper.mapCellInfos and returns its result.
     */
    suspend fun loadItems(request: CachedStationRequest) =
        CellInfoMapper.mapCellInfos(fetcher.fetchList(), request)
}
