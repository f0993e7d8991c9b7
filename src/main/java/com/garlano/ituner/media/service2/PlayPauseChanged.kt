/*
 * Sends a playing or paused view update after a play/pause change. Position, duration and the
 * focus handler's foreground choice are read in the caller's context before the view call is
 * launched on the view dispatcher.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.playPauseChanged(
    presenter: MediaService2Presenter,
    isPlaying: Boolean,
    isCurrentFavorite: Boolean
) {
    val currentPosition = presenter.nativePlayer.currentPosition
    val duration = presenter.nativePlayer.duration
    val keepForeground = presenter.onFocusChanged.shouldKeepForeground()

    launch(VIEW_DISPATCHER) {
        presenter.view.updateView(
            state = if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED,
            currentPosition = currentPosition,
            hasPrevious = presenter.queueManager.hasPrevious,
            hasNext = presenter.queueManager.hasNext,
            currentPlayable = presenter.currentPlayable,
            isCurrentFavorite = isCurrentFavorite,
            duration = duration,
            currentMetadata = null,
            errorState = ErrorState.NONE,
            keepForeground = when {
                // This equals isPlaying or keepForeground: playing always stays foreground, while
                // paused follows focus. For example, paused with keepForeground false gives false.
                isPlaying -> true
                !keepForeground -> false
                else -> true
            }
        )
    }
}
