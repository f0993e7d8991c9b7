/*
 * Reads the owner's player media state and returns zero, one or two traffic entries, each tagged
 * with the cached station request object; coroutineScope only wraps the list building and launches
 * nothing.
 */
package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import com.garlano.mytunerlib.domain.CachedStationRequest
import com.garlano.mytunerlib.telemetry.FetchRequest
import com.garlano.mytunerlib.telemetry.IdleState
import kotlinx.coroutines.coroutineScope

/* Collects the "player_detail" and "playing_in_background" entries that match
 * the current media state; each entry uses one timestamp for both times. */
class CoroutineScopeRunner(private val owner: Repository) {
    suspend fun run(): List<TrafficEntity> {
        val route = CachedStationRequest
        return coroutineScope {
            // listOfNotNull drops the null branches, so the result is empty when the state is
            // neither IdleState nor FetchRequest.
            listOfNotNull(
                if (owner.source.player.mediaState.value is IdleState) {
                    // Each branch takes its own clock reading, so two entries built in one call
                    // can carry slightly different times.
                    val now = System.currentTimeMillis()
                    TrafficEntity("player_detail", now, now, route)
                } else {
                    null
                },
                if (owner.source.player.mediaState.value is FetchRequest) {
                    val now = System.currentTimeMillis()
                    TrafficEntity(
                        "playing_in_background",
                        now,
                        now,
                        route
                    )
                } else {
                    null
                },
            )
        }
    }
}
