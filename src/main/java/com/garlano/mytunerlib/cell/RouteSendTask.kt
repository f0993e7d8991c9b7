package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.monitor.FlagGuard
import com.garlano.mytunerlib.domain.CachedStationRequest

// Asks the tracker for the event of the cached station request unless the flag is already set.
class RouteSendTask(private val owner: RouteTracker) {
    suspend fun run(): Any? {
        val applyFn = CachedStationRequest
        // When the flag is already set, this returns null and never calls the tracker.
        return if (owner.triggered.get()) null
        else FlagGuard.runWhileFlagged(owner.triggered) {
            owner.signalState.getWifiConnectionEvent(applyFn)
        }
    }
}
