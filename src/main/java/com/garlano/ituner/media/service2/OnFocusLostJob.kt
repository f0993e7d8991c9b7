/*
 * Reacts to losing audio focus, but only acts on the player while it is playing. In that case it
 * records the loss type. For permanent or short losses it stops accepting metadata and pauses;
 * when ducking is allowed it lowers the volume to 0.2. It then flags the player for resume and
 * unsubscribes from metadata. Focus is marked lost in every case.
 */
package com.garlano.ituner.media.service2

import com.garlano.ituner.media.service2.dependencies.audiofocus.AudioFocusManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class OnFocusLostJob(
    val type: AudioFocusManager.LostFocusType,
    val presenter: MediaService2Presenter,
    val changed: MediaService2Presenter.OnFocusChanged
) {
    fun run() {
        FirebaseCrashlytics.getInstance().log("onFocusLost $type    check isPlaying=${presenter.nativePlayer.isPlaying}")

        // Read once so the branch and the unsubscribe below act on the same value.
        val isPlaying = presenter.nativePlayer.isPlaying
        if (isPlaying) {

            changed.lostFocusType = type
            when (type) {
                AudioFocusManager.LostFocusType.PERMANENT,
                AudioFocusManager.LostFocusType.SHORT,
                -> {
                    FirebaseCrashlytics.getInstance().log("setting acceptMetadata false (ON FOCUS LOST)")
                    presenter.acceptMetadata.set(false)
                    presenter.nativePlayer.pause()
                }

                AudioFocusManager.LostFocusType.SHORT_CAN_DUCK -> {
                    presenter.nativePlayer.setVolume(0.2f)
                }
            }

            changed.wasPlayingWhenFocusLost = true
        }

        // Stop listening for metadata while focus is lost
        if (isPlaying) presenter.unsubscribeMetadataEvents()

        presenter.hasFocus = false
    }
}
