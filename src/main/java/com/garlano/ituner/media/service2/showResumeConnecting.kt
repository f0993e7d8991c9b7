package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable

/**
 * Flips the UI to the "connecting" state while the given playable is resumed.
 */
internal fun MediaService2Presenter.showResumeConnecting(playable: Playable, isFavorite: Boolean) {
  // Like showConnecting, but it shows the given playable instead of currentPlayable; position and
  // duration stay zero until playback resumes.
  view.updateView(
    PlayerState.CONNECTING,
    0L,
    queueManager.hasPrevious,
    queueManager.hasNext,
    playable,
    isFavorite,
    0L,
    null,
    ErrorState.NONE,
    true,
  )
}
