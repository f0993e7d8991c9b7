/*
 * Resumes playback through the presenter's native player, then tells the presenter in the
 * background that play resumed. When a live feed plays on the local player, it first schedules a
 * connecting view and seeks to the default position.
 */
package com.garlano.ituner.media.service2

import com.garlano.mytuner.dataprovider.db.objects.Playable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResumePlayerAction(
    private val isLiveFeed: Boolean,
    private val presenter: MediaService2Presenter,
    private val playable: Playable,
    private val isFavorite: Boolean
) {

    operator fun invoke(coroutineScope: CoroutineScope) {
        // A live feed on the local player restarts at the default position
        if (isLiveFeed && presenter.nativePlayer.isUsingLocalPlayer) {
            // launch only schedules this view update, so the seek and play below do not wait for
            // it.
            coroutineScope.launch(VIEW_DISPATCHER){
                presenter.showResumeConnecting(playable, isFavorite)
            }

            presenter.nativePlayer.seekToDefaultPosition()
        }

        presenter.nativePlayer.play()

        coroutineScope.launch(BACKGROUND_DISPATCHER){
            presenter.onResumedPlay(isLiveFeed, playable)
        }
    }
}
