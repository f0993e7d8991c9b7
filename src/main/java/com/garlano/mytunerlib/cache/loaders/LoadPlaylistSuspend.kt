package com.garlano.mytunerlib.cache.loaders

/**
 * Loads the current playlist state value through [ManagerProvider.loadPlaylist].
 */
suspend fun ManagerProvider.loadPlaylistSuspend() {
    // Reads the state value once at call time, so later playlist state changes are not picked up
    // here.
    loadPlaylist(playlistState.value)
}
