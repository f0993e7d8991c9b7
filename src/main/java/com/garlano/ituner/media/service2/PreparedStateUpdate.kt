/*
 * Sends the prepared player's state to the view, using values the caller already read and the
 * focus handler's foreground choice. Metadata and errors are cleared.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState

internal suspend fun MediaService2Presenter.preparedStateUpdate(isPlaying: Boolean, currentPosition: Long, isCurrentFavorite: Boolean, duration: Long) {
    view.updateView(
        state = if (isPlaying) PlayerState.PLAYING else PlayerState.PAUSED,
        currentPosition = currentPosition,
        hasPrevious = queueManager.hasPrevious,
        hasNext = queueManager.hasNext,
        currentPlayable = currentPlayable,
        isCurrentFavorite = isCurrentFavorite,
        duration = duration,
        currentMetadata = null,
        errorState = ErrorState.NONE,
        keepForeground = onFocusChanged.shouldKeepForeground()
    )

    // The success signal comes after the view update and fires only when playing.
    if (isPlaying) view.showPlayStartedSuccess()
}
