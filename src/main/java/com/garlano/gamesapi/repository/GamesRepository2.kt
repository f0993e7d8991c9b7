/*
 * Defines the calls that record searches, tab and menu clicks, interstitials, play sessions and
 * app lifecycle events.
 */
package com.garlano.gamesapi.repository

import com.garlano.gamesapi.model.GameBottomMenuType
import com.garlano.gamesapi.model.GamePlayableType
import com.garlano.gamesapi.model.GameTopTabType

interface GamesRepository2 {

    //region Registry methods

    fun registerSearch(query: String)
    fun registerTopTabClick(type: GameTopTabType)
    fun registerBottomMenuClick(type: GameBottomMenuType)


    /**
     * The returned item is what registerPlayEnded takes later; null means there is no session to
     * end.
     */
    suspend fun registerPlayStarted(playableId: Long, type: GamePlayableType, success: Boolean, isFavorite: Boolean): GamesStartedItem?

    fun registerInterstitial()

    suspend fun registerPlayEnded(item: GamesStartedItem, fromError: Boolean)

    suspend fun onAppCreated()
    suspend fun onAppForegrounded()
    suspend fun onAppBackgrounded()

    //endregion
}
