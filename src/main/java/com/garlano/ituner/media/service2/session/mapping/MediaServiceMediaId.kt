/*
 * Models media ids as a sealed type and converts them to and from the string form used by the
 * media session: RadioId(42) becomes "Radio:42" and PodcastEpisodeId(7, 3) becomes
 * "PodcastEpisode:7/Podcast:3".
 */
package com.garlano.ituner.media.service2.session.mapping

sealed class MediaServiceMediaId {
    data class RadioId(val radioId: Long): MediaServiceMediaId() {
        override fun toMediaSessionId(): String {
            return "$MEDIA_TYPE_RADIO$radioId"
        }
    }

    data class PodcastEpisodeId(val episodeId: Long, val podcastId: Long): MediaServiceMediaId() {
        override fun toMediaSessionId(): String {
            return "$MEDIA_TYPE_PODCAST_EPISODE$episodeId/$MEDIA_TYPE_PODCAST$podcastId"
        }
    }

    abstract fun toMediaSessionId(): String

    /**
     * Compares by string form, so a null argument never matches.
     */
    fun equalsMediaId(mediaId: String?): Boolean {
        return this.toMediaSessionId() == mediaId
    }

    companion object {
        private const val MEDIA_TYPE_RADIO = "Radio:"
        private const val MEDIA_TYPE_PODCAST_EPISODE = "PodcastEpisode:"
        private const val MEDIA_TYPE_PODCAST = "Podcast:"

        @JvmStatic
        fun fromMediaId(mediaId: String?): MediaServiceMediaId? {
            return when {
                mediaId == null -> null
                mediaId.startsWith(MEDIA_TYPE_RADIO) ->
                    mediaId.substringAfter(MEDIA_TYPE_RADIO).toLongOrNull()?.let { radioId -> RadioId(radioId) }
                mediaId.startsWith(MEDIA_TYPE_PODCAST_EPISODE) -> {
                    // The episode part comes before the slash and the podcast part after it;
                    // "PodcastEpisode:7/Podcast:3" yields episodeId 7 and podcastId 3, and either
                    // part failing to parse gives null.
                    val (episodePart, podcastPart) = mediaId.split('/')
                    val episodeId = episodePart.substringAfter(MEDIA_TYPE_PODCAST_EPISODE).toLongOrNull()
                    val podcastId = podcastPart.substringAfter(MEDIA_TYPE_PODCAST).toLongOrNull()

                    if (episodeId != null && podcastId != null) PodcastEpisodeId(episodeId, podcastId) else null
                }
                else -> null
            }
        }
    }
}
