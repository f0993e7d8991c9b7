/*
 * Restores full volume, which undoes any ducking, and starts playback only when shouldResume is
 * true.
 */
package com.garlano.ituner.media.service2

internal class OnFocusGainedResume(
    val presenter: MediaService2Presenter,
    val shouldResume: Boolean
) {

    fun run() {
        presenter.nativePlayer.setVolume(1f)
        if (shouldResume) {
            presenter.nativePlayer.play()
        }
    }
}
