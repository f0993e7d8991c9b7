/*
 * Handles audio focus coming back. It reads the was-playing flag, marks focus as held, and runs
 * OnFocusGainedResume on the native player dispatcher. If it resumes with a current playable, it
 * listens for metadata again.
 */
package com.garlano.ituner.media.service2

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnFocusGainedJob(
    val changed: MediaService2Presenter.OnFocusChanged,
    val presenter: MediaService2Presenter
) {
    fun run(scope: CoroutineScope) {
        FirebaseCrashlytics.getInstance().log("onFocusGained check wasPlaying=${changed.wasPlayingWhenFocusLost}")
        val shouldResume = changed.wasPlayingWhenFocusLost
        // Cleared right after reading, so a later focus gain with no new loss does not resume a
        // second time.
        changed.wasPlayingWhenFocusLost = false
        presenter.hasFocus = true
        changed.lostFocusType = null

        scope.launch(NATIVE_PLAYER_DISPATCHER) {
            OnFocusGainedResume(presenter, shouldResume).run()
        }
        val nowPlaying = presenter.currentPlayable
        if (shouldResume && nowPlaying != null) {
            // Playback resumes, so listen for metadata again
            presenter.subscribeMetadataEvents()
        }
    }
}
