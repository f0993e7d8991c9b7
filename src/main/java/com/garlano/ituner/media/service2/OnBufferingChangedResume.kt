/*
 * Turns a buffering snapshot into a player state and pushes a full view refresh with no error. The
 * queue navigation flags and the current playable are read from the presenter when the update
 * runs.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState

internal class OnBufferingChangedResume(
    val isBuffering: Boolean,
    val isPlaying: Boolean,
    val presenter: MediaService2Presenter,
    val currentPosition: Long,
    val isFavorite: Boolean,
    val duration: Long,
    val keepForeground: Boolean
) {
    fun run() {
        // Buffering takes priority over playing, so a player that reports both shows CONNECTING.
        val state = when {
            isBuffering -> PlayerState.CONNECTING
            isPlaying -> PlayerState.PLAYING
            else -> PlayerState.PAUSED
        }

        // The last argument is true whenever the player is playing; only a paused or buffering
        // player uses the keepForeground flag from focus handling.
        presenter.view.updateView(
            state,
            currentPosition,
            presenter.queueManager.hasPrevious,
            presenter.queueManager.hasNext,
            presenter.currentPlayable,
            isFavorite,
            duration,
            null,
            ErrorState.NONE,
            if (isPlaying) true else keepForeground
        )
    }

}
