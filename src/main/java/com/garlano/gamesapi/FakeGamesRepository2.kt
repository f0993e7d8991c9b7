/*
 * Implements the games repository with no effects. Every register and lifecycle call returns at
 * once, and registerPlayStarted yields null.
 */
package com.garlano.gamesapi

import com.garlano.gamesapi.model.GameBottomMenuType
import com.garlano.gamesapi.model.GamePlayableType
import com.garlano.gamesapi.model.GameTopTabType
import com.garlano.gamesapi.repository.GamesRepository2
import com.garlano.gamesapi.repository.GamesStartedItem

object FakeGamesRepository2 : GamesRepository2 {
    override fun registerSearch(query: String) {
    }

    override fun registerTopTabClick(type: GameTopTabType) {}
    override fun registerBottomMenuClick(type: GameBottomMenuType) {}
    override suspend fun registerPlayStarted(playableId: Long, type: GamePlayableType, success: Boolean, isFavorite: Boolean): GamesStartedItem? {
        // Because no GamesStartedItem is returned, callers have nothing to pass on to
        // registerPlayEnded.
        return null
    }

    override fun registerInterstitial() {}
    override suspend fun registerPlayEnded(item: GamesStartedItem, fromError: Boolean) {}
    /**
     * These suspend functions complete without ever suspending.
     */
    override suspend fun onAppCreated(): Unit = Unit
    override suspend fun onAppForegrounded(): Unit = Unit
    override suspend fun onAppBackgrounded(): Unit = Unit
}
