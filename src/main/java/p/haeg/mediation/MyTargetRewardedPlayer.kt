package p.haeg.mediation

import android.media.MediaPlayer

/**
 * Player for the [MediaPlayer] of a myTarget rewarded ad.
 *
 * It polls until the media player is available, mutes it, and reports its duration
 * back to the provided listener once the video is playing.
 *
 * @param config The configuration settings for the ad network.
 * @param playerParams The parameters required for initializing and managing the player.
 */
internal class MyTargetRewardedPlayer(
    config: ExtendedAdNetworkConfig?, playerParams: PlayerParams
) : ExoPlayerTracker(config, playerParams, ReflectionId.MYTARGET_REWARDED_JSON_EXOPLAYER) {

    override fun attach(any: Any?, callback: PlayerInfoListener) {
        // When muting is not allowed, nothing is polled and the callback is never invoked.
        if (!PlayerFeatureFlags.isAdMuteAllowed()) return
        any ?: return

        startPolling(MediaPlayer::class.java, any) { player ->
            (player as MediaPlayer?)?.let {
                // If the player is already playing, the result is reported now. Otherwise
                // reporting waits for the first rendered video frame.
                if (it.isPlaying) {
                    startPlayback(it, callback, it.duration)
                } else {
                    it.setOnInfoListener { mediaPlayer, what, _ ->
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            startPlayback(mediaPlayer, callback, mediaPlayer.duration)
                            // The listener is cleared so the result is reported only once. Setting
                            // it replaced any info listener the player already had.
                            it.setOnInfoListener(null)
                        }
                        // Returning false leaves the info event unhandled.
                        false
                    }
                }
                // The player is muted right away, and startPlayback mutes it again once rendering
                // starts.
                this.mute(it)
            } ?: super.attach(any, callback)
        }
    }

    private fun startPlayback(mediaPlayer: MediaPlayer?, callback: PlayerInfoListener, duration: Int) {
        this.mute(mediaPlayer)
        this.reportResult(callback, duration)
    }

    private fun mute(mediaPlayer: MediaPlayer?) {
        try {
            // MediaPlayer can throw in some states. The error is logged and not propagated.
            mediaPlayer?.setVolume(0f, 0f)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private fun reportResult(callback: PlayerInfoListener, duration: Int) {
        callback.onPlayerInfo(PlayerInfo(PlaybackState.Unknown, true, duration.toLong()))
    }

    override fun releaseResources() {
        // This cancels the pending player lookup.
        cancelJob()
    }

}
