package com.garlano.ituner.media.service2.queue

/**
 * Where the played item was picked from: the queue is filled with that list's items.
 */
sealed class PlaylistOrigin {
    object None : PlaylistOrigin()
    object FavoriteStations : PlaylistOrigin()
    object RecentStations : PlaylistOrigin()
    object TopStations : PlaylistOrigin()
    object NearMeStations : PlaylistOrigin()
    data class RegionStations(val regionId: Long) : PlaylistOrigin()
    data class Podcast(val podcastId: Long) : PlaylistOrigin()
}
