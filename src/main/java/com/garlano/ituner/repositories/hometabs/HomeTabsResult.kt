/*
 * Home tabs plus their origin: remote, cached fallback or static fallback.
 */
package com.garlano.ituner.repositories.hometabs

data class HomeTabsResult(
    val tabs: List<HomeTabInfo>,
    val source: Source
) {
    enum class Source {
        REMOTE,
        FALLBACK_CACHED,
        FALLBACK_STATIC
    }
}
