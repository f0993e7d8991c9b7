/*
 * Holds one track's search result and, at construction, rewrites its artwork URL so each size
 * token asks for a square image of DEFAULT_ARTWORK_SIZE_PX pixels.
 */
package com.garlano.mytuner.dataprovider.api.apple

import java.util.Locale
import java.util.regex.Pattern

class AppleSongMetadata(
    val trackId: Long,
    val trackName: String,
    val artist: String,
    artworkUrl: String,
    val countryCode: String,
    val previewUrl: String
){
    /**
     * Example: "…/60x60bb.jpg" matches "60x60b" and becomes "…/400x400bb.jpg"; a URL with no token
     * comes back unchanged.
     */
    val artworkUrl = calculateArtworkUrl(artworkUrl, sizePx = DEFAULT_ARTWORK_SIZE_PX)

    companion object {
        const val DEFAULT_ARTWORK_SIZE_PX = 400
        @JvmField
        val EMPTY = AppleSongMetadata(
            trackId = 0,
            trackName = "",
            artist = "",
            artworkUrl = "",
            countryCode = "",
            previewUrl = ""
        )
    }
}

// Replaces every "<w>x<h>b" size token in the artwork URL with the requested square size
private fun calculateArtworkUrl(artworkUrl: String, sizePx: Int): String =
    Pattern.compile(SIZE_REGEX).matcher(artworkUrl).replaceAll(String.format(Locale.US, SIZE_TARGET_FORMAT, sizePx))

private const val SIZE_REGEX = "\\d+x\\d+b"
/**
 * %1$d reuses the one size argument for both width and height.
 */
private const val SIZE_TARGET_FORMAT = "%1\$dx%1\$db"
