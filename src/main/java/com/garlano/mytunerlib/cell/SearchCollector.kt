/*
 * Acts as a flow collector that maps each incoming playback state to a route through
 * PermissionMapper and builds the entry under FlagGuard on the owner's triggered flag before
 * handing it to the delegate.
 */
package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.monitor.FlagGuard
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import com.garlano.mytunerlib.database.PermissionMapper
import com.garlano.mytunerlib.net.PlaybackEvent as PlaybackState
import com.garlano.mytunerlib.domain.CachedStationRequest
import kotlinx.coroutines.flow.FlowCollector

/* Maps each playback state to a "play_from_search" entry while the network is
 * connected and forwards only the non-null results. */
class SearchCollector(private val delegate: FlowCollector<TrafficEntity>, private val owner: Scanner) :
    FlowCollector<PlaybackState> {
    override suspend fun emit(p1: PlaybackState) {
        val route = PermissionMapper.mapPermission(p1)
        // Skipped up front only when the route is CachedStationRequest and the flag is already
        // set; any other route enters FlagGuard even with the flag set.
        val mapped: TrafficEntity? = if (route is CachedStationRequest && owner.triggered.get()) null
        else FlagGuard.runWhileFlagged(owner.triggered) {
            // On newer SDKs a missing or disconnected active network yields null; older SDKs test
            // network type 0 instead.
            if (owner.signalState.sdkAtLeastM()) {
                val info = owner.signalState.getActiveNetworkInfo()
                if (info == null || !info.isConnected) return@runWhileFlagged null
            } else if (!owner.signalState.isNetworkTypeConnected(0)) {
                return@runWhileFlagged null
            }
            TrafficEntity("play_from_search", System.currentTimeMillis(), System.currentTimeMillis(), route)
        }
        // A null result emits nothing downstream for this state.
        if (mapped != null) delegate.emit(mapped)
    }
}
