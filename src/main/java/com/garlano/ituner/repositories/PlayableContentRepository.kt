/*
 * Resolves media session ids into stored playable items and answers favourite questions about
 * them, branching on whether the id names a radio or a podcast episode. Radios are read through
 * the application's database session, podcast episodes come from the in-memory cache in
 * PodcastsRepository, and favourite checks and toggles go through UserSelectedEntityQueries.
 * Lookups reach the app through MyApplication.getInstance(), so the application must be set up
 * before this class is used.
 */
package com.garlano.ituner.repositories

import com.garlano.ituner.MyApplication
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId.PodcastEpisodeId
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId.RadioId
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.userdata.UserSelectedEntityQueries

class PlayableContentRepository {

    /**
     * For a podcast episode, the check is made on the episode's podcast rather than on the
     * episode, so every episode of one podcast gets the same answer.
     */
    fun isFavorite(mediaId: MediaServiceMediaId?): Boolean {
        return when (mediaId) {
            null -> false
            is PodcastEpisodeId -> UserSelectedEntityQueries.isFavorite(MyApplication.getInstance().daoSession, PodcastsRepository.getLocalPodcast(mediaId.podcastId))
            is RadioId -> UserSelectedEntityQueries.isFavorite(MyApplication.getInstance().daoSession, getPlayable(mediaId))
        }
    }

    /** The same, for a media session id ("Radio:..." or "PodcastEpisode:..."). */
    fun isFavorite(mediaId: String?): Boolean = isFavorite(MediaServiceMediaId.fromMediaId(mediaId))

    /** Adds the radio to the favourites or removes it; returns whether it is a favourite now. */
    fun toggleRadioFavorite(radio: Radio): Boolean {
        return UserSelectedEntityQueries.toggleAsFavoriteAndSync(MyApplication.getInstance(), MyApplication.getInstance().daoSession, radio)
    }

    fun getPlayable(mediaId: MediaServiceMediaId?): Playable? {
        // A podcast episode is found only if its podcast's episodes were already loaded by
        // getEpisodesForPodcast; otherwise the result is null.
        return when (mediaId) {
            is RadioId -> Radio.get(MyApplication.getInstance().daoSession, mediaId.radioId)
            is PodcastEpisodeId -> PodcastsRepository.getLocalEpisode(mediaId.episodeId, mediaId.podcastId)
            null -> null
        }
    }
}
