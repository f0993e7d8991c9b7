/*
 * Pairs the UI's playback flag with the current media id, which may be null.
 */
package com.tordato.countryradios.screens.common

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId

data class UiPlayerState(
    val isPlaying: Boolean,
    val currentPlayable: MediaServiceMediaId?,
)
