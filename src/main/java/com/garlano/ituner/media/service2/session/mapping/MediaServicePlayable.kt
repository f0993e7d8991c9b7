/*
 * Holds an item rebuilt from session metadata; unlike the display model its id is required, and
 * durationMs may be C.TIME_UNSET when the duration is unknown.
 */
package com.garlano.ituner.media.service2.session.mapping

import com.garlano.ituner.media.service2.session.MusicMetadata

data class MediaServicePlayable(
    val mediaId: MediaServiceMediaId,
    val title: String?,
    val subtitle: String?,
    val artworkUrl: String?,
    val isSeekable: Boolean,
    val durationMs: Long,
    val metadata: MusicMetadata?,
)
