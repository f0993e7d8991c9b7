/*
 * Reads the native player's playing flag, position and duration, and the foreground decision, on
 * the calling thread. It then passes these values to OnBufferingChangedResume on the view
 * dispatcher, so the view update uses one snapshot taken at a single moment.
 */
package com.garlano.ituner.media.service2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnBufferingChangedJob(
    val presenter: MediaService2Presenter,
    val isBuffering: Boolean,
    val isFavorite: Boolean
) {
    fun run(scope: CoroutineScope) {
        val isPlaying = presenter.nativePlayer.isPlaying
        val currentPosition = presenter.nativePlayer.currentPosition
        val duration = presenter.nativePlayer.duration
        val keepForeground = presenter.onFocusChanged.shouldKeepForeground()

        scope.launch(VIEW_DISPATCHER) {
            OnBufferingChangedResume(
                isBuffering,
                isPlaying,
                presenter,
                currentPosition,
                isFavorite,
                duration,
                keepForeground
            ).run()
        }
    }
}
