/*
 * Handles a connection change by dropping metadata subscriptions on reconnect. If a playable is
 * loaded and playback should continue, it reads position and duration on the native player
 * dispatcher, then sends an idle view update on the view dispatcher.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.connectionChanged(
    presenter: MediaService2Presenter,
    isConnected: Boolean,
    continuePlaying: Boolean
) {
    // A non-null current playable counts as playing. The favorite flag is read now, before any
    // launched work runs.
    val playerWasPlaying = presenter.currentPlayable != null
    val isCurrentFavorite = presenter.isFavorite(presenter.currentPlayable)

    if (isConnected) {
        presenter.unsubscribeMetadataEvents()
    }
    if (playerWasPlaying && continuePlaying) {
        // Nothing is launched when continuePlaying is false, so the view is left unchanged.
        launch(NATIVE_PLAYER_DISPATCHER) {
            val currentPosition = presenter.nativePlayer.currentPosition
            val duration = presenter.nativePlayer.duration
            launch(VIEW_DISPATCHER) {
                presenter.view.updateView(
                    state = PlayerState.IDLE,
                    currentPosition = currentPosition,
                    hasPrevious = presenter.queueManager.hasPrevious,
                    hasNext = presenter.queueManager.hasNext,
                    currentPlayable = presenter.currentPlayable,
                    isCurrentFavorite = isCurrentFavorite,
                    duration = duration,
                    currentMetadata = null,
                    errorState = ErrorState.NONE,
                    keepForeground = true
                )
            }
        }
    }
}
