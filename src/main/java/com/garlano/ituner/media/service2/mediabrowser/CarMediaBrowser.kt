/*
 * Builds MediaBrowserCompat item trees from the app's repositories for a car media browser. Media
 * IDs are either fixed node constants or "TYPE/id" strings. loadNode matches an ID and asks the
 * repository for that node's children. mapParentIdToPlaylist parses the same ID scheme into a
 * PlaylistOrigin. Stations and episodes become playable items, while root entries, regions and
 * podcasts become browsable items whose IDs lead back into loadNode.
 */
package com.garlano.ituner.media.service2.mediabrowser

import android.content.Context
import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat

import com.garlano.ituner.media.service2.queue.PlaylistOrigin
import com.garlano.ituner.repositories.AppContentRepository
import com.garlano.ituner.repositories.model.RegionData
import com.garlano.ituner.repositories.search.SearchRepository
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.UserLocation
import com.garlano.mytuner.dataprovider.db.objects.UserSelectable

class CarMediaBrowser(
        private val context: Context,
        private val repository: AppContentRepository,
        private val searchRepository: SearchRepository,
        private val getLocation: GetLastLocationAny,
        private val getDeviceToken: () -> Any?) {

    companion object {

        /**
         * Only REGION_DETAIL and PODCAST_EPISODES are used as prefixes. formatMediaId completes
         * them with "/<id>", and they are matched with startsWith.
         */
        const val BROWSABLE_ROOT = "__ROOT__"
        const val NODE_EMPTY = "__EMPTY__"
        const val BROWSABLE_TOP_STATIONS = "NAV_STATION_TOPS"
        const val BROWSABLE_STATION_REGION_LIST = "NAV_STATION_REGION_LIST"
        const val BROWSABLE_STATION_REGION_DETAIL = "NAV_STATION_REGION_DETAIL"
        const val BROWSABLE_FAVORITES = "NAV_FAVORITES"
        const val BROWSABLE_RECENTS = "NAV_RECENTS"
        const val BROWSABLE_NEAR_ME = "NAV_NEAR_ME"
        const val BROWSABLE_PODCASTS = "NAV_PODCASTS"
        const val BROWSABLE_PODCAST_EPISODES = "NAV_PODCAST_EPISODES"

        const val PLAYABLE_RADIO = "RADIO"
        const val PLAYABLE_PODCAST_EPISODE = "PODCAST_EPISODE"
        /**
         * The parsers split on this character and take the last piece, so it must agree with the
         * "/" written by formatMediaId.
         */
        private const val MEDIA_ID_DELIMITER = '/'
    }

    /**
     * The subtitle may depend on the user's location, which can be null.
     */
    private fun buildPlayableNode(item: Playable, userLocation: UserLocation?): MediaBrowserCompat.MediaItem {
        return buildPlayableNode(item.getMediaID(), item.getTitle(),
                item.getSubTitle(userLocation), Uri.parse(item.getImageURL()))
    }

    private fun buildPlayableNode(id: String, title: CharSequence, subtitle: CharSequence, iconUri: Uri?): MediaBrowserCompat.MediaItem {
        return MediaBrowserCompat.MediaItem(MediaDescriptionCompat.Builder().setMediaId(id).setTitle(title)
                .setSubtitle(subtitle).setIconUri(iconUri).build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    /**
     * FLAG_BROWSABLE makes the client request this node's children from loadNode using the ID set
     * here. The subtitle defaults to none.
     */
    private fun buildBrowsableNode(id: String, iconUri: Uri?,
                                   title: CharSequence, subtitle: CharSequence? = null): MediaBrowserCompat.MediaItem {
        return MediaBrowserCompat.MediaItem(MediaDescriptionCompat.Builder().setMediaId(id).setTitle(title)
                .setSubtitle(subtitle).setIconUri(iconUri).build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
    }

    /**
     * A podcast is a folder. For podcast id 42 its ID is NAV_PODCAST_EPISODES/42, which loadNode
     * resolves to that podcast's episodes.
     */
    private fun buildPodcastNode(item: Podcast, userLocation: UserLocation?): MediaBrowserCompat.MediaItem {
        return buildBrowsableNode(formatMediaId(BROWSABLE_PODCAST_EPISODES, item.getId()),
                Uri.parse(item.getArtworkUrl()), item.getTitle(), item.getSubTitle(userLocation))
    }

    /**
     * Region folders have no icon, and their subtitle shows the region's station count in the
     * localized label.
     */
    private fun buildRegionNode(item: RegionData): MediaBrowserCompat.MediaItem {
        return buildBrowsableNode(formatMediaId(BROWSABLE_STATION_REGION_DETAIL, item.getId()),
                null, item.getName(), context.getString(R.string.TRANS_COUNT_LABEL_STATIONS, item.getStationsCount().toString()))
    }

    /**
     * Root order is top, regions, favorites, recents, near me, podcasts. The region entry appears
     * only when the repository has stations by region.
     */
    private fun buildRootBrowsable(): List<MediaBrowserCompat.MediaItem> {
        val result = mutableListOf<MediaBrowserCompat.MediaItem>()
        val optTop = buildBrowsableNode(BROWSABLE_TOP_STATIONS, null, context.getString(R.string.TRANS_HOME_HEADER_TOP))
        val optRegion = if (repository.hasStationsByRegions()) buildBrowsableNode(BROWSABLE_STATION_REGION_LIST, null, context.getString(R.string.TRANS_DRAWER_ROW_LOCAL_REGIONS)) else null
        val optFavorites = buildBrowsableNode(BROWSABLE_FAVORITES, null, context.getString(R.string.TRANS_HOME_HEADER_FAVORITES))
        val optRecents = buildBrowsableNode(BROWSABLE_RECENTS, null, context.getString(R.string.TRANS_HOME_HEADER_RECENTS))
        val optNearEme = buildBrowsableNode(BROWSABLE_NEAR_ME, null, context.getString(R.string.TRANS_HOME_HEADER_NEAR_ME))
        val optPodcasts = buildBrowsableNode(BROWSABLE_PODCASTS, null, context.getString(R.string.TRANS_DRAWER_ROW_PODCASTS))

        result.add(optTop)
        optRegion?.let { result.add(optRegion) }
        result.add(optFavorites)
        result.add(optRecents)
        result.add(optNearEme)
        result.add(optPodcasts)

        return result
    }

    /**
     * For region 7 this gives NAV_STATION_REGION_DETAIL/7. The parsers turn the part after the
     * last delimiter back into a Long.
     */
    private fun formatMediaId(type: String, id: Long): String {
        return "$type/$id"
    }

    /**
     * Podcasts become folders. Anything else is cast to Playable, and an item that is neither
     * throws ClassCastException.
     */
    private fun mapUserSelectable(item: UserSelectable, userLocation: UserLocation?): MediaBrowserCompat.MediaItem {
        return when (item) {
            is Podcast -> buildPodcastNode(item, userLocation)
            else -> buildPlayableNode(item as Playable, userLocation)
        }
    }

    /**
     * Returns the children of the given node, or null for an unrecognized ID. The location is read
     * once and shared by every item's subtitle.
     */
    fun loadNode(nodeId: String): List<MediaBrowserCompat.MediaItem>? {
        val userLocation = getLocation()
        return when {
            nodeId == BROWSABLE_ROOT -> {
                buildRootBrowsable()
            }
            nodeId == BROWSABLE_FAVORITES -> {
                repository.getFavorites().map {
                    mapUserSelectable(it.selectable, userLocation)
                }
            }
            nodeId == BROWSABLE_RECENTS -> {
                repository.getRecents().map {
                    mapUserSelectable(it.selectable, userLocation)
                }
            }
            nodeId == BROWSABLE_TOP_STATIONS -> {
                // Top stations are capped at 200 items, and region detail uses the same cap.
                repository.getTopStations(200).map {
                    buildPlayableNode(it, userLocation)
                }
            }
            nodeId == BROWSABLE_STATION_REGION_LIST -> {
                repository.getStationRegions().map {
                    buildRegionNode(it)
                }
            }
            // For NAV_STATION_REGION_DETAIL/7, the last piece 7 becomes the region id. A
            // non-numeric tail makes toLong throw NumberFormatException.
            nodeId.startsWith(BROWSABLE_STATION_REGION_DETAIL) -> {
                val regionId = nodeId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                repository.getStationsFromRegion(regionId, 200).map {
                    buildPlayableNode(it, userLocation)
                }
            }
            nodeId == BROWSABLE_NEAR_ME -> {
                repository.getNearMeStations().map {
                    buildPlayableNode(it, userLocation)
                }
            }
            nodeId == BROWSABLE_PODCASTS -> {
                repository.getPodcasts().map {
                    buildPodcastNode(it, userLocation)
                }
            }
            // Episode folders built by buildPodcastNode arrive here, and the podcast id is parsed
            // from the tail the same way as for regions.
            nodeId.startsWith(BROWSABLE_PODCAST_EPISODES) -> {
                val podcastId = nodeId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                repository.getPodcastEpisodes(podcastId).map {
                    buildPlayableNode(it, userLocation)
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * Root, the region list, the podcast list, null and unknown IDs all map to PlaylistOrigin.None
     * through the first and last branches.
     */
    fun mapParentIdToPlaylist(parentId: String?): PlaylistOrigin {
        return when {
            parentId == null -> {
                PlaylistOrigin.None
            }
            parentId == BROWSABLE_FAVORITES -> {
                PlaylistOrigin.FavoriteStations
            }
            parentId == BROWSABLE_RECENTS -> {
                PlaylistOrigin.RecentStations
            }
            parentId == BROWSABLE_TOP_STATIONS -> {
                PlaylistOrigin.TopStations
            }
            // After the null branch, parentId is smart-cast to non-null, so startsWith needs no
            // safe call.
            parentId.startsWith(BROWSABLE_STATION_REGION_DETAIL) -> {
                val regionId = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                PlaylistOrigin.RegionStations(regionId)
            }
            parentId == BROWSABLE_NEAR_ME -> {
                PlaylistOrigin.NearMeStations
            }
            // For example, NAV_PODCAST_EPISODES/42 gives PlaylistOrigin.Podcast(42).
            parentId.startsWith(BROWSABLE_PODCAST_EPISODES) -> {
                val podcastId = parentId.splitToSequence(MEDIA_ID_DELIMITER).last().toLong()
                PlaylistOrigin.Podcast(podcastId)
            }
            else -> {
                PlaylistOrigin.None
            }
        }
    }

    /**
     * runCatching turns any exception from the search repository into a null result. Hits are
     * mapped like favorites, so podcasts come back as folders.
     */
    fun search(query: String): MutableList<MediaBrowserCompat.MediaItem>? {
        val userLocation = getLocation()
        val result = runCatching { searchRepository.searchSingle(query, "") }.getOrNull()
        return result?.map { mapUserSelectable(it, userLocation) }?.toMutableList()
    }

}
