/*
 * Records the type and ID of a playable and the instant its play started.
 */
package com.garlano.gamesapi.repository

import com.garlano.gamesapi.model.GamePlayableType

import java.time.Instant

data class GamesStartedItem  (
    val type: GamePlayableType,
    val playableId: Long,
    val time: Instant
)
