/*
 * Shows the ERROR state with NETWORK_UNREACHABLE, zero position and duration, and the queue
 * navigation flags. The playable shown comes from the caller, not from the presenter's current
 * playable.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable

internal class OnErrorUpdate(
    val presenter: MediaService2Presenter,
    val playable: Playable?,
    val isFavorite: Boolean
) {
    fun run() {
        // Update View
        presenter.view.updateView(
            PlayerState.ERROR,
            0,
            presenter.queueManager.hasPrevious,
            presenter.queueManager.hasNext,
            playable,
            isFavorite,
            0,
            null,
            ErrorState.NETWORK_UNREACHABLE,
            false
        )
    }

}
