/*
 * Shows the connecting state for the current playable, with position and duration set to zero, no
 * error, and the queue's previous/next availability.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState

internal fun MediaService2Presenter.showConnecting(isFavorite: Boolean) {
  view.updateView(
    PlayerState.CONNECTING,
    0L,
    queueManager.hasPrevious,
    queueManager.hasNext,
    currentPlayable,
    isFavorite,
    0L,
    null,
    ErrorState.NONE,
    true,
  )
}
