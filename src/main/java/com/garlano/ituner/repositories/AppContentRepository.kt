/*
 * Gives screens one entry point to content by forwarding each call to either the country content
 * repository (stations, regions, podcasts) or the user content repository (favorites and recents).
 * It keeps no state and adds no logic of its own apart from the fixed near-me limit.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.repositories.model.RegionData
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntity

class AppContentRepository(
    private val content: CountryContentRepository,
    private val userContent: UserContentRepository
) {

    /**
     * The first recent entry of any kind; this may be null.
     */
    val firstRecent: UserSelectedEntity?
        get() = userContent.getFirstRecent()

    val firstRecentRadio: UserSelectedEntity?
        get() = userContent.getFirstRecentRadio()


    /**
     * The near-me list is always capped at 60 stations.
     */
    fun getNearMeStations(): List<Radio> {
        return content.getNearMeStations(60)
    }

    fun getFavorites(): List<UserSelectedEntity> {
        return userContent.getFavorites()
    }

    fun getRecents(): List<UserSelectedEntity> {
        return userContent.getRecents()
    }

    fun getStationRegions(): List<RegionData> {
        return content.stationRegions
    }

    fun hasStationsByRegions(): Boolean {
        return content.hasStationsByRegions()
    }

    fun getPodcasts(): List<Podcast> {
        return content.podcasts
    }

    fun getPodcastEpisodes(podcastId: Long): List<PodcastEpisode> {
        return content.getPodcastEpisodes(podcastId)
    }

    // Station stuff

    fun getStationsFromRegion(regionId: Long, maxCount: Int): List<Radio> {
        return content.getStationsFromRegion(regionId, maxCount)
    }

    fun searchLocalStation(query: String): Radio? {
        return content.searchLocalStation(query)
    }

    /**
     * Keyed by station id. Whether ids with no station appear is up to the content repository.
     */
    fun getStationsWithIds(ids: List<Long>): HashMap<Long, Radio> {
        return content.getStationsWithIds(ids)
    }

    /**
     * Like getStationsWithIds, but returns a list ordered by the content repository.
     */
    fun getStationsWithIdsSorted(ids: List<Long>): List<Radio> {
        return content.getStationsWithIdsSorted(ids)
    }

    fun getTopStations(maxCount: Int): List<Radio> {
        return content.getTopStations(maxCount)
    }

}
