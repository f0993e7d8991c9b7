/*
 * Pauses the native player, then launches a view update on the view dispatcher through the given
 * scope. The update shows the paused state with the captured position and duration, the queue's
 * previous/next flags, and no error.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.garlano.mytuner.dataprovider.db.objects.Playable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun MediaService2Presenter.pausePlayback(
  scope: CoroutineScope,
  playable: Playable?,
  isFavorite: Boolean,
) {
  // Position and duration are read before pause(), so the view receives the values from the moment
  // of pausing.
  val position = nativePlayer.currentPosition
  val duration = nativePlayer.duration
  nativePlayer.pause()
  scope.launch(VIEW_DISPATCHER) {
    view.updateView(
      PlayerState.PAUSED,
      position,
      queueManager.hasPrevious,
      queueManager.hasNext,
      playable,
      isFavorite,
      duration,
      null,
      ErrorState.NONE,
      false,
    )
  }
}
