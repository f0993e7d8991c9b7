package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.monitor.FlagGuard
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import com.garlano.mytunerlib.domain.CachedStationRequest

/* Builds a "play_from_search" entry for the cached station request, unless the
 * flag is already set or the network is not connected. */
class PlaybackReportTask(private val owner: Scanner) {
    suspend fun run(): TrafficEntity? {
        val route = CachedStationRequest
        // If the flag is already set, this returns null without entering the guard.
        return if (owner.triggered.get()) null else FlagGuard.runWhileFlagged(owner.triggered) {
            // With no connected network, the block returns null and no entry is built.
            if (owner.signalState.sdkAtLeastM()) {
                val info = owner.signalState.getActiveNetworkInfo()
                if (info == null || !info.isConnected) return@runWhileFlagged null
            } else if (!owner.signalState.isNetworkTypeConnected(0)) {
                return@runWhileFlagged null
            }
            // The two clock reads are separate, so the times may differ by a few milliseconds.
            val longPress = System.currentTimeMillis()
            val durationSeconds = System.currentTimeMillis()
            TrafficEntity("play_from_search", longPress, durationSeconds, route)
        }
    }
}
