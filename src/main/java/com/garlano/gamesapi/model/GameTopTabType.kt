/*
 * Lists the top tabs whose clicks the repository can register, including a custom one.
 */
package com.garlano.gamesapi.model

enum class GameTopTabType {
    TOP_STATIONS,
    RECENTS,
    FAVORITES,
    NEAR_ME,
    CUSTOM,
}
