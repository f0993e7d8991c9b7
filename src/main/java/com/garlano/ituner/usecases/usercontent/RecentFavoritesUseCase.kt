/*
 * Records recents and favorites for radios, podcasts and podcast episodes through the user content
 * repository, and reports new favorites to analytics. Every public method first maps its input to
 * a top-level item: a podcast episode stands for its podcast, while radios and podcasts stand for
 * themselves. When that mapping gives null, writes do nothing and queries return false.
 */
package com.garlano.ituner.usecases.usercontent

import com.garlano.ituner.analytics2.AnalyticsManager2
import com.garlano.ituner.repositories.PodcastsRepository
import com.garlano.ituner.repositories.UserContentRepository
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

class RecentFavoritesUseCase(
    private val userContentRepository: UserContentRepository,
    private val podcastsRepository: PodcastsRepository,
    private val analyticsManager: AnalyticsManager2,
) {
    fun createRecent(userSelectable: UserSelectable) {
        val topLevelSelectable = convertToTopLevelUserSelectable(userSelectable) ?: return
        userContentRepository.createRecent(topLevelSelectable)
    }

    /**
     * Unsupported types, or an episode whose podcast is not found locally, report false rather
     * than throwing.
     */
    fun isFavorite(userSelectable: UserSelectable) =
        convertToTopLevelUserSelectable(userSelectable)?.let(userContentRepository::isFavorite) ?: false

    fun isRecent(userSelectable: UserSelectable) =
        convertToTopLevelUserSelectable(userSelectable)?.let(userContentRepository::isRecent) ?: false

    fun setIsFavorite(
        userSelectable: UserSelectable,
        isFavorite: Boolean
    ) {
        val topLevelSelectable = convertToTopLevelUserSelectable(userSelectable) ?: return
        userContentRepository.setIsFavorite(topLevelSelectable, isFavorite)

        // Only adding to favorites is counted in analytics; removing is not.
        if (isFavorite) {
            analyticsManager.addedToFavorites()
        }
    }

    /**
     * Returns the favorite state after the toggle, so true means the item just became a favorite;
     * false is also returned when the item cannot be mapped.
     */
    fun toggleFavoriteSync(userSelectable: UserSelectable): Boolean {
        val topLevelSelectable = convertToTopLevelUserSelectable(userSelectable) ?: return false
        val toggledValue = userContentRepository.toggleFavorite(topLevelSelectable)

        if (toggledValue) {
            analyticsManager.addedToFavorites()
        }

        return toggledValue
    }

    /**
     * Episodes are looked up by podcastId in the local podcast store, so all episodes of one
     * podcast share a single favorite and recent entry.
     */
    private fun convertToTopLevelUserSelectable(userSelectable: UserSelectable): UserSelectable? =
        when (userSelectable) {
            is Radio, is Podcast -> userSelectable
            is PodcastEpisode -> podcastsRepository.getLocalPodcast(userSelectable.podcastId)
            else -> null
        }
}
