/*
 * Watches a Bigo ad object for its MediaView. Once the view is found, it mutes the view's video
 * controller if sound is on and reports the result to the listener. attach starts the polling and
 * releaseResources cancels it.
 */
package p.haeg.mediation

import sg.bigo.ads.api.MediaView
import sg.bigo.ads.api.VideoController

class BigoVideoTracker(
    playerParams: PlayerParams
) : VideoPlayerAdapterBase(playerParams), AdObjectHandler {

    override fun attach(adObject: Any?, callback: PlayerInfoListener) {
        if (!isSupported(adObject)) return
        // A null ad object ends attach here even when the checks pass, so no polling starts.
        val view = adObject ?: return
        startPolling(MediaView::class.java, view) { mediaView ->
            if (AppUtils.classExists("sg.bigo.ads.api.VideoController") && mediaView != null) {
                mediaView.videoController?.let { reportPlayback(it, callback) }
            }
        }
    }

    fun isSupported(adObject: Any?): Boolean =
        PlayerFeatureFlags.isAdMuteAllowed() && AppUtils.classExists("sg.bigo.ads.api.MediaView")

    override fun releaseResources() = cancelJob()

    private fun reportPlayback(player: VideoController, callback: PlayerInfoListener) =
        deliverState(callback, muteIfNeeded(player))

    /**
     * Returns the state seen before the call. An unmuted player is muted and yields UnMuted, while
     * one already muted is left alone and yields Muted.
     */
    private fun muteIfNeeded(player: VideoController): PlaybackState =
        if (!player.isMuted) {
            player.mute(true)
            PlaybackState.UnMuted
        } else PlaybackState.Muted

    private fun deliverState(callback: PlayerInfoListener, playbackState: PlaybackState) =
        callback.onPlayerInfo(PlayerInfo(playbackState, true))
}
