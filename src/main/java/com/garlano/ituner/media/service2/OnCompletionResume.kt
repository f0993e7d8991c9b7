/*
 * Resets the view to IDLE with zero position and duration, not favorite, no error and no
 * foreground request. It still shows the current playable and the queue navigation flags.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState

internal class OnCompletionResume(
    val presenter: MediaService2Presenter
) {
    fun run() {
        presenter.view.updateView(
            PlayerState.IDLE,
            0,
            presenter.queueManager.hasPrevious,
            presenter.queueManager.hasNext,
            presenter.currentPlayable,
            false,
            0,
            null,
            ErrorState.NONE,
            false
        )
    }
}
