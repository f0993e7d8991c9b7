/*
 * Turns each SingletonBase event into a named TrafficEntity with matching timestamps and passes it
 * downstream.
 */
package com.garlano.mytunerlib.telemetry

import com.garlano.mytunerlib.domain.CellInfoFilter
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import kotlinx.coroutines.flow.FlowCollector

class PlaybackEventCollector(
    val downstream: FlowCollector<TrafficEntity>,
    val tracker: CacheStore
) : FlowCollector<SingletonBase> {
    override suspend fun emit(value: SingletonBase) {
        // This when has no else branch, so every SingletonBase value must be IdleState or
        // FetchRequest.
        val eventName = when (value) {
            IdleState -> "played_radio"
            FetchRequest -> "player_controls"
        }
        // One clock read fills both time fields.
        val currentTime = System.currentTimeMillis()
        downstream.emit(TrafficEntity(eventName, currentTime, currentTime, CellInfoFilter))
    }
}
