/*
 * Builds a recommendation list from the home tab chosen by a RADIO_LIST_ type prefix. Radio
 * entries are resolved in one batch through the content repository, and podcast entries are built
 * straight from the tab data. The result keeps the tab's order, and cancellation is checked
 * between the lookup, the fetch and the mapping.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabInfo
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

class GetRecommendedItemsUseCase(
    private val homeTabsRepository: HomeTabsRepository,
    private val contentRepository: CountryContentRepository
) {

    /**
     * Returns null when no matching tab exists. It returns an empty list when the tab has no
     * items, and otherwise up to maxItems playables.
     */
    suspend operator fun invoke(
        maxItems: Int = DEFAULT_MAX_ITEMS
    ): List<UserSelectable>? = coroutineScope {
        val tab = homeTabsRepository
            .getTabWithPredicate {
                it.type.startsWith("RADIO_LIST_")
            }

        // Stops before the item mapping if the caller was cancelled while the tab was being looked
        // up.
        ensureActive()

        tab
            ?.let { getItems(tab, maxItems) }
    }

    private suspend fun getItems(
        customPlayablesTab: HomeTabInfo,
        maxItems: Int
    ): List<UserSelectable>  = coroutineScope {
        // Capping before the lookup limits the station query to at most maxItems ids; with the
        // default 25 and a 40-item tab, only the first 25 entries are used.
        val tabItems = customPlayablesTab.items.take(maxItems)

        if (tabItems.isEmpty()) {
            emptyList()
        } else {
            // Collect the ids of all stations in the tab
            val stationIds = tabItems
                .filterIsInstance<HomeTabPlayableInfo.RadioData>()
                .map { it.radioId }

            // Checks for cancellation before the batch station fetch.
            ensureActive()

            // Fetch them all at once
            val stationsMap = contentRepository
                .getStationsWithIds(stationIds)


            // Map all items using the result
            val playables = ArrayList<UserSelectable>()
            // Walking tabItems rather than the map keeps the tab's order; a radio entry whose id
            // is missing from the map is dropped, so the result can be shorter than maxItems.
            for (tabItemInfo in tabItems) {
                if (tabItemInfo is HomeTabPlayableInfo.RadioData) {
                    val station = stationsMap[tabItemInfo.radioId]
                    if (station != null) {
                        playables.add(station)
                    }
                } else if (tabItemInfo is HomeTabPlayableInfo.PodcastData) {
                    // Podcast entries need no lookup and are built directly from the tab's podcast
                    // data, with null as the third argument.
                    playables.add(
                        Podcast(
                            tabItemInfo.podcast.id,
                            tabItemInfo.podcast.name,
                            null,
                            tabItemInfo.podcast.artistName,
                            tabItemInfo.podcast.artworkUrl
                        )
                    )
                }
                // Check for cancellation periodically while mapping
                if (playables.size % 50 == 0)  {
                    // Runs after the 50th and 100th additions, and also on every pass while
                    // nothing has been added yet, since 0 % 50 is 0.
                    coroutineContext.ensureActive()
                }
            }
            // A last check so that a cancellation during the final iterations throws instead of
            // returning the list.
            coroutineContext.ensureActive()
            playables
        }
    }

    companion object {
        /**
         * Cap used when the caller passes no maxItems.
         */
        const val DEFAULT_MAX_ITEMS = 25
    }
}
