/*
 * Holds one metadata lookup result for a playing stream, along with its country, request date and
 * a debug source. Equality and the hash use only artist and song, so two results that differ only
 * in cover or in other fields compare equal. toMusicMetadata keeps only the artist, song, cover
 * and raw text for the session.
 */
package com.garlano.ituner.media.service2.dependencies.metadata

import com.garlano.ituner.media.service2.session.MusicMetadata
import java.util.Date

class MetadataResponse(
    val artist: String,
    val song: String,
    val albumCoverUrl: String,
    val rawMetadata: String,
    val itunesSongId: Long,
    val itunesPreviewStream: String,
    val countryCode: String,
    val requestDate: Date,
    val debugSource: String,
) {
    override fun equals(other: Any?): Boolean {
        return other is MetadataResponse &&
            (artist == other.artist && song == other.song)
    }

    override fun hashCode(): Int {
        var result = artist.hashCode()
        result = 31 * result + song.hashCode()
        return result
    }
    
    /**
     * True when either the artist or the song is blank. Every emptyResponse result is empty,
     * because both fields are "".
     */
    val isEmpty get() = artist.isEmpty() || song.isEmpty()
    
    companion object {
        @JvmStatic
        fun emptyResponse(countryCode: String, requestDate: Date, debugSource: String): MetadataResponse =
            MetadataResponse(
                artist = "",
                song = "",
                albumCoverUrl = "",
                rawMetadata = "",
                itunesSongId = 0L,
                itunesPreviewStream = "",
                countryCode = countryCode,
                requestDate = requestDate,
                debugSource = debugSource
            )
    }
}

fun MetadataResponse.toMusicMetadata(): MusicMetadata = MusicMetadata(artist, song, albumCoverUrl, rawMetadata)
