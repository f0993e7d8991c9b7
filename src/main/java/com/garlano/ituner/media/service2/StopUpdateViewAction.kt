/*
 * Sends the view a STOPPED snapshot with position and duration 0, no metadata, no error and
 * keepForeground false, while keeping queue navigation and favorite state.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState

internal class StopUpdateViewAction(
    private val presenter: MediaService2Presenter,
    private val isFavorite: Boolean
) {

    operator fun invoke(){
        presenter.view.updateView(
            PlayerState.STOPPED, 0,
            presenter.queueManager.hasPrevious, presenter.queueManager.hasNext,
            presenter.currentPlayable, isFavorite, 0, null, ErrorState.NONE, false
        )
    }
}
