/*
 * Sends the view a playing or connecting snapshot with new metadata, but only while the
 * presenter's acceptMetadata flag is set. Every call is logged to Crashlytics with that flag.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.session.MusicMetadata
import com.garlano.ituner.media.service2.state.ErrorState
import com.garlano.ituner.media.service2.state.PlayerState
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class SendMetadataAction(
    private val presenter: MediaService2Presenter,
    private val isPlaying: Boolean,
    private val isLocalPlayer: Boolean,
    private val isBuffering: Boolean,
    private val currentPosition: Long,
    private val isFavorite: Boolean,
    private val duration: Long,
    private val uiMetadata: MusicMetadata
) {

    operator fun invoke() {
        // Read once, so the logged value and the branch below use the same value even if the flag
        // changes in between.
        val acceptMetadata = presenter.acceptMetadata.get()
        FirebaseCrashlytics.getInstance()
            .log("will call updateView()   (metadata=" + acceptMetadata + ")  isPlaying="
                    + isPlaying + "  isLocalPlayer=" + isLocalPlayer)
        if (acceptMetadata) {
            // Buffering maps to CONNECTING, otherwise PLAYING; isPlaying and isLocalPlayer only
            // appear in the log. The error is always NONE, and keepForeground follows
            // presenter.hasFocus.
            presenter.view.updateView(
                if (isBuffering) PlayerState.CONNECTING else PlayerState.PLAYING, currentPosition,
                presenter.queueManager.hasPrevious, presenter.queueManager.hasNext,
                presenter.currentPlayable, isFavorite, duration, uiMetadata, ErrorState.NONE, presenter.hasFocus
            )
        }
    }
}
