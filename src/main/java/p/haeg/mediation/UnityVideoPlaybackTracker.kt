/*
 * Finds Unity's VideoPlayerView in the shown activity, mutes it if needed and reports the earlier
 * audio state and the video's duration to the listener.
 */
package p.haeg.mediation

import android.app.Activity
import com.unity3d.services.ads.video.VideoPlayerView

class UnityVideoPlaybackTracker(playerParams: PlayerParams) : PlayerConfigLoader(playerParams), AdObjectHandler {

    override fun attach(renderer: Any?, callback: PlayerInfoListener) {
        // Does nothing unless muting is allowed and the Unity class exists; a non-Activity
        // renderer or a missing player also returns with no callback.
        if (PlayerFeatureFlags.isAdMuteAllowed() &&
            AppUtils.classExists("com.unity3d.services.ads.video.VideoPlayerView")
        ) {
            val activity = renderer as? Activity ?: return
            val videoPlayer = ViewFinder.find(
                activity,
                arrayOf("com.unity3d.services.ads.video.VideoPlayerView")
            ) as? VideoPlayerView ?: return
            val playbackState = ensureMuted(videoPlayer)
            sendPlaybackState(callback, playbackState, videoPlayer.duration.toLong())
        }
    }

    private fun ensureMuted(player: VideoPlayerView): PlaybackState {
        // Reports the state before any change: volume 0 gives Muted, any other volume is set to 0
        // and gives UnMuted.
        return if (player.volume == 0.0f) PlaybackState.Muted else {
            player.volume = 0.0f
            PlaybackState.UnMuted
        }
    }

    private fun sendPlaybackState(callback: PlayerInfoListener, playbackState: PlaybackState, duration: Long) {
        callback.onPlayerInfo(PlayerInfo(playbackState, true, duration))
    }

    override fun releaseResources() {
    }
}
