/*
 * Keeps podcasts and their episodes in memory, filling them from the local database or the remote
 * API. The podcast list is replaced whole by getPodcasts and grown one entry at a time by
 * findPodcastWithId, each time as a new list assigned under the object's lock. Readers therefore
 * take a snapshot under the lock and iterate it without holding the lock. Episode lists are keyed
 * by podcast id and filled by getEpisodesForPodcast, and getLocalEpisode then searches them
 * without any network call.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.objects.Podcast
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode

object PodcastsRepository {

    /**
     * Swapped for a new list rather than changed in place, so a reference taken under the lock
     * stays valid to iterate afterwards.
     */
    private var podcasts: List<Podcast> = emptyList()

    /**
     * Maps a podcast id to its fetched episodes; written only inside getEpisodesForPodcast while
     * the lock is held.
     */
    private val episodes = HashMap<Long, List<PodcastEpisode>>(4)

    /**
     * Looks first in the cached list, then in the database, then in the remote API, with the
     * database and network work done outside the lock; a podcast found in the database or the API
     * is appended to the cache.
     */
    private fun findPodcastWithId(podcastId: Long): Podcast? {
        val currentPodcasts = synchronized(this) { podcasts }
        currentPodcasts.forEach { p ->
            if (p.id == podcastId)
                return p
        }

        // Not found, check in local DB
        var podcast = Podcast.get(MyApplication.getInstance().daoSession, podcastId)

        // Still no podcast, query new one
        if (podcast == null) {
            // Returns null when the API has no info for this id, leaving the cache unchanged.
            val remotePodcast = API.getPodcastInfo(podcastId) ?: return null

            // Create podcast from the remote info
            podcast = Podcast(remotePodcast.id,
                    remotePodcast.name,
                    remotePodcast.description,
                    remotePodcast.artistName,
                    remotePodcast.artworkUrl)
        }

        // The copy is built under the lock from the current list, so a concurrent getPodcasts
        // replacement is kept.
        synchronized(this) {
            val newPodcasts = ArrayList(podcasts)
            newPodcasts.add(podcast)
            podcasts = newPodcasts.toList()
        }

        return podcast
    }

    /**
     * Holds the object's lock for the whole call, network requests included, so other blocks
     * synchronised on this object wait until it returns.
     */
    @Synchronized
    fun getEpisodesForPodcast(podcastId: Long, forceRefresh: Boolean): List<PodcastEpisode>? {
        // Without forceRefresh, a cached entry is returned even when it is an empty list.
        if (!forceRefresh && episodes.containsKey(podcastId)) return episodes[podcastId]

        val podcast: Podcast? = findPodcastWithId(podcastId)
        // Episodes get the podcast's artwork, or an empty string when the podcast can't be found.
        val podcastImage = podcast?.artworkUrl ?: ""

        // When the request fails, null is returned and any earlier cached list for this podcast is
        // kept.
        val remoteEpisodes = API.getPodcastEpisodes(podcastId) ?: return null
        val myEpisodes = ArrayList<PodcastEpisode>(remoteEpisodes.size).apply {
            remoteEpisodes.forEach { e -> add(PodcastEpisode(e, podcastId, podcastImage)) }
        }

        episodes[podcastId] = myEpisodes
        return myEpisodes
    }

    fun getPodcastInfo(podcastId: Long): Podcast? {
        val podcast = API.getPodcastInfo(podcastId) ?: return null
        // Unlike findPodcastWithId, this always asks the API and caches nothing; a missing
        // description becomes an empty string.
        return Podcast(podcast.id, podcast.name, podcast.description ?: "", podcast.artistName, podcast.artworkUrl)
    }

    fun getPodcasts(countryCode: String?): List<Podcast>? {
        val remotePodcasts = API.getPodcasts(countryCode)
        // Entries from the list call carry no description.
        val newPodcasts = remotePodcasts?.map { p ->
            Podcast(p.id, p.name, null, p.artistName, p.artworkUrl)
        }

        val listPodcasts = synchronized(this) {
            if (newPodcasts != null) podcasts = newPodcasts.toList()
            podcasts
        }

        // Null only when the request failed and nothing was cached before; otherwise a failed
        // request falls back to the last list, so 20 earlier podcasts are still returned.
        return if (listPodcasts.isEmpty() && remotePodcasts == null) null
        else listPodcasts
    }

    fun getLocalPodcast(podcastId: Long): Podcast? = findPodcastWithId(podcastId)

    fun getLocalEpisode(episodeId: Long, podcastId: Long): PodcastEpisode? {
        val thisPodcastEpisodes = synchronized(this) { episodes[podcastId] } ?: return null
        for (e in thisPodcastEpisodes) {
            if (e.objectId == episodeId) {
                return e
            }
        }
        return null
    }

}
