package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.monitor.FlagGuard
import com.garlano.mytunerlib.database.EmptyBase
import com.garlano.mytunerlib.database.PermissionMapper
import com.garlano.mytunerlib.domain.CachedStationRequest
import kotlinx.coroutines.flow.FlowCollector

/* Maps each incoming value to a route, asks the tracker for its event and
 * forwards only the non-null results. */
class RouteCollector(
    private val delegate: FlowCollector<Any>,
    private val owner: RouteTracker,
) : FlowCollector<EmptyBase> {
    override suspend fun emit(p1: EmptyBase) {
        val route = PermissionMapper.mapPermission(p1)
        // Only a cached station request is skipped while the flag is set; any other route still
        // reaches the tracker.
        val mapped: Any? = if (route is CachedStationRequest && owner.triggered.get()) null
        else FlagGuard.runWhileFlagged(owner.triggered) {
            owner.signalState.getWifiConnectionEvent(route)
        }
        // A null event is dropped, not forwarded.
        if (mapped != null) delegate.emit(mapped)
    }
}
