/*
 * Converts app playables and optional now-playing song info into MediaMetadataCompat for the media
 * session, and reads that metadata back into display or playable models. Writing stores two
 * parallel sets of fields. Custom extras keep the playable's own title, subtitle, icon and
 * seekability. The standard display keys carry the same values, replaced by song info when it is
 * present. fromMetadataToPlayable reads the extras and music keys, fromMetadataToDisplayInfo reads
 * the display keys, and both rebuild the id from the media id string through MediaServiceMediaId,
 * while toDisplayInfo builds the display model straight from a playable without metadata.
 */
package com.garlano.ituner.media.service2.session

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import androidx.media3.common.C
import com.garlano.ituner.media.service2.session.mapping.MediaServiceDisplayPlayable
import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId
import com.garlano.ituner.media.service2.session.mapping.MediaServicePlayable
import com.garlano.ituner.usecases.location.GetLastLocationAny
import com.garlano.mytuner.dataprovider.db.objects.Playable
import com.garlano.mytuner.dataprovider.db.objects.PodcastEpisode
import com.garlano.mytuner.dataprovider.db.objects.Radio

object MediaMetadataUtils {

    /**
     * Custom bundle keys that hold the playable's own values, so these survive even when the
     * display keys are replaced by song info.
     */
    private const val EXTRA_PLAYABLE_TITLE = "tordato.media.metadata.PLAYABLE_TITLE"
    private const val EXTRA_PLAYABLE_SUBTITLE = "tordato.media.metadata.PLAYABLE_SUBTITLE"
    private const val EXTRA_PLAYABLE_ICON_URI = "tordato.media.metadata.PLAYABLE_ICON_URI"
    private const val EXTRA_PLAYABLE_IS_SEEKABLE = "tordato.media.metadata.PLAYABLE_IS_SEEKABLE"

    /**
     * Returns null instead of empty metadata when there is no playable; otherwise fills a fresh
     * builder through the overload below.
     */
    @JvmStatic
    fun toMetadata(
        context: Context,
        playable: Playable?,
        duration: Long? = null,
        metadata: MusicMetadata? = null,
    ): MediaMetadataCompat? {
        if (playable == null) { return null }
        return toMetadata(context, MediaMetadataCompat.Builder(), playable, duration, metadata).build()
    }

    /**
     * Fills the given builder in place and returns it; with a null playable every key this method
     * writes is reset to null or 0, so a reused builder keeps no values from a previous item.
     */
    @JvmStatic
    fun toMetadata(
        context: Context,
        builder: MediaMetadataCompat.Builder,
        playable: Playable?,
        duration: Long? = null,
        metadata: MusicMetadata? = null,
    ): MediaMetadataCompat.Builder = builder.apply {
        if (playable == null) {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, null)
            putText(EXTRA_PLAYABLE_TITLE, null)
            putText(EXTRA_PLAYABLE_SUBTITLE, null)
            putString(EXTRA_PLAYABLE_ICON_URI, null)
            putLong(EXTRA_PLAYABLE_IS_SEEKABLE, 0)
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, null)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, null)
            putString(MediaMetadataCompat.METADATA_KEY_ART_URI, null)
            putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, null)
            putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, null)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, null)
        } else {
            val isRadio = playable is Radio
            // Radio streams have no known duration
            val durationMs = when {
                isRadio -> C.TIME_UNSET
                else -> duration ?: C.TIME_UNSET
            }

            val location = GetLastLocationAny()
            val title = playable.getTitle()
            // The subtitle is computed against the location value obtained just above.
            val subtitle = playable.getSubTitle(location)
            val iconUrl = playable.getImageURL()
            val musicTitle = metadata?.song
            val musicArtist = metadata?.artist
            val musicCoverUrl = metadata?.albumCoverUrl
            val musicDisplayString = metadata?.displayString
            // Song text and cover replace the playable's subtitle and icon only when non-blank, so
            // a display string of " " falls back to the playable's subtitle.
            val displaySubtitle = if (!musicDisplayString.isNullOrBlank()) musicDisplayString else subtitle
            val displayIcon = if (!musicCoverUrl.isNullOrBlank()) musicCoverUrl else iconUrl

            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playable.getMediaID())
            putText(EXTRA_PLAYABLE_TITLE, title)
            putText(EXTRA_PLAYABLE_SUBTITLE, subtitle)
            putString(EXTRA_PLAYABLE_ICON_URI, iconUrl)
            // Stored as 1 or 0 because it is written with putLong; only podcast episodes are
            // marked seekable.
            putLong(EXTRA_PLAYABLE_IS_SEEKABLE, if (playable is PodcastEpisode) (1) else (0))
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs)
            // These music keys stay null when no song info is given, which makes
            // fromMetadataToPlayable produce no music metadata.
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, musicTitle)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, musicArtist)
            putString(MediaMetadataCompat.METADATA_KEY_ART_URI, musicCoverUrl)
            putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            putText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, displaySubtitle)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, displayIcon)
        }
    }

    /**
     * Reads only the display keys, so the result reflects the song overrides written by
     * toMetadata.
     */
    @JvmStatic
    fun fromMetadataToDisplayInfo(
        metadata: MediaMetadataCompat?,
    ): MediaServiceDisplayPlayable? {
        if (metadata == null) { return null }
        return MediaServiceDisplayPlayable(
            mediaId = fromMetadataToId(metadata),
            title = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
            subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE),
            artworkUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI),
        )
    }

    /**
     * Returns null for null metadata or for a media id string that MediaServiceMediaId cannot
     * parse.
     */
    @JvmStatic
    fun fromMetadataToId(metadata: MediaMetadataCompat?): MediaServiceMediaId? {
        return MediaServiceMediaId.fromMediaId(metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
    }

    @JvmStatic
    fun fromMetadataToPlayable(
        metadata: MediaMetadataCompat?,
    ): MediaServicePlayable? {
        if (metadata == null) { return null }

        val mediaId = fromMetadataToId(metadata)
        // A playable cannot be rebuilt without a parseable id, since MediaServicePlayable requires
        // a non-null one.
        if (mediaId == null) { return null }

        val title = metadata.getString(EXTRA_PLAYABLE_TITLE)
        val subtitle = metadata.getString(EXTRA_PLAYABLE_SUBTITLE)
        val artworkUrl = metadata.getString(EXTRA_PLAYABLE_ICON_URI)
        // Read from the raw bundle with default 0, so metadata lacking these keys counts as not
        // seekable with zero duration.
        val isSeekable = metadata.bundle.getLong(EXTRA_PLAYABLE_IS_SEEKABLE, 0).toLong() != 0L
        val durationMs = metadata.bundle.getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
        val musicTitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        val musicArtist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        val musicCoverUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)
        // Song info is rebuilt only when title, artist and cover are all present; the fourth
        // argument is always null because no display string is stored in these keys.
        val metadataFromMetadata = if (musicTitle == null || musicArtist == null || musicCoverUrl == null) {
            null
        } else {
            MusicMetadata(musicArtist, musicTitle, musicCoverUrl, null)
        }

        return MediaServicePlayable(
            mediaId = mediaId,
            title = title,
            subtitle = subtitle,
            artworkUrl = artworkUrl,
            isSeekable = isSeekable,
            durationMs = durationMs,
            metadata = metadataFromMetadata,
        )
    }

    /**
     * Builds the display model without going through metadata; unlike toMetadata, the subtitle
     * falls back only on a null or empty display string, and the cover replaces the image only
     * when null, so blank strings are kept.
     */
    @JvmStatic
    fun toDisplayInfo(playable: Playable, metadata: MusicMetadata?) =
        MediaServiceDisplayPlayable(
            mediaId = MediaServiceMediaId.fromMediaId(playable.getMediaID()),
            title = playable.getTitle(),
            subtitle = (if (metadata?.displayString.isNullOrEmpty()) {
                playable.getSubTitle(GetLastLocationAny())
            } else {
                metadata?.displayString
            }),
            artworkUrl = metadata?.albumCoverUrl ?: playable.getImageURL(),
        )
}
