/*
 * After a seek completes, the view gets the caller's state, position, duration, favorite flag and
 * foreground choice, plus current queue navigation flags. Metadata is cleared and the error state
 * is reset.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState

internal suspend fun MediaService2Presenter.seekCompleteUpdate(
    currentState: PlayerState,
    currentPosition: Long,
    isCurrentFavorite: Boolean,
    duration: Long,
    keepForeground: Boolean
) {
    view.updateView(
        state = currentState,
        currentPosition = currentPosition,
        hasPrevious = queueManager.hasPrevious,
        hasNext = queueManager.hasNext,
        currentPlayable = currentPlayable,
        isCurrentFavorite = isCurrentFavorite,
        duration = duration,
        currentMetadata = null,
        errorState = ErrorState.NONE,
        keepForeground = keepForeground
    )
}
