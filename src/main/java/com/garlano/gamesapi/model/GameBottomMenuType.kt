/*
 * Lists the bottom menu entries whose clicks the repository can register.
 */
package com.garlano.gamesapi.model

enum class GameBottomMenuType {
    HOME,
    STATIONS,
    NATIONALS,
    REGIONALS,
    FAVORITES,
    PODCASTS,
    PREFERENCES
}
