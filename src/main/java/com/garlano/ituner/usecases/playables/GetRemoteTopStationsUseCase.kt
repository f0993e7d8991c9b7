/*
 * Builds a list of popular playables, first from the home tab of type REGIONAL_APP_COUNTRY_TOP.
 * That tab's radio entries are resolved in one batch through the content repository, and its
 * podcast entries are built from the tab data. If that produces nothing, the repository's top
 * stations are used instead, with duplicates removed. Cancellation is checked between stages and
 * periodically while mapping.
 */
package com.garlano.ituner.usecases.playables

import com.garlano.ituner.repositories.CountryContentRepository
import com.garlano.ituner.repositories.hometabs.HomeTabPlayableInfo
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import timber.log.Timber

class GetRemoteTopStationsUseCase(
    private val homeTabsRepository: HomeTabsRepository,
    private val contentRepository: CountryContentRepository,
) {
    /**
     * maxItems caps the tab entries considered and is also passed to the fallback request.
     */
    suspend operator fun invoke(maxItems: Int): List<UserSelectable> = coroutineScope {
        loadPopularRadios(maxItems)
    }

    private suspend fun loadPopularRadios(maxItems: Int): List<UserSelectable> = coroutineScope {
        val customPlayables = loadCustomPlayables(
            tabType = "REGIONAL_APP_COUNTRY_TOP",
            maxItems = maxItems,
        )

        // Checks for cancellation before deciding whether to run the fallback query.
        ensureActive()

        // An empty result covers a missing tab, an empty tab, or a tab whose radio ids all failed
        // to resolve; in each case the top stations are fetched instead.
        customPlayables
            .takeIf { it.isNotEmpty() }
            ?: loadPopularRadiosFromMytuner(maxItems)
    }

    /**
     * distinct() compares elements with equals and keeps each first occurrence, so repeated
     * stations collapse and the list may hold fewer than maxItems.
     */
    private fun loadPopularRadiosFromMytuner(maxItems: Int): List<UserSelectable> {
        return contentRepository
            .getTopStations(maxItems)
            .distinct()
    }

    /**
     * Returns an empty list rather than null for a missing tab, so the caller needs only one
     * emptiness test to choose the fallback.
     */
    private suspend fun loadCustomPlayables(tabType: String, maxItems: Int): List<UserSelectable> = coroutineScope {
        val tab = homeTabsRepository.getTabWithType(tabType)

        when {
            (tab == null) -> {
                Timber.d("Tab not found: $tabType")
                emptyList()
            }
            else -> {
                // With maxItems 10 and a 30-item tab, only the first 10 entries are mapped;
                // dropped radio entries are not replaced from the rest.
                val tabItems = tab.items.take(maxItems)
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
                    // The loop follows the tab's order, and radio ids absent from the fetched map
                    // are skipped.
                    for (tabItemInfo in tabItems) {
                        if (tabItemInfo is HomeTabPlayableInfo.RadioData) {
                            val station = stationsMap[tabItemInfo.radioId]
                            if (station != null) {
                                playables.add(station)
                            }
                        } else if (tabItemInfo is HomeTabPlayableInfo.PodcastData) {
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
                            // Runs at 50, 100 and so on, and on every pass while the list is still
                            // empty, since 0 % 50 is 0.
                            coroutineContext.ensureActive()
                        }
                    }
                    // A last check so that a cancellation during the final iterations throws
                    // instead of returning the list.
                    coroutineContext.ensureActive()
                    playables
                }
            }
        }
    }
}
