/*
 * Mutes an ExoPlayer found inside an ad object and reports the player's state from before muting,
 * along with its duration. attach() polls for the player and mutes it at once. It reports right
 * away if the player is playing, otherwise on the player's first STATE_READY.
 */
package p.haeg.mediation

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

internal class VideoPlayerMuteAdapter(playerParams: PlayerParams) : VideoPlayerAdapterBase(playerParams), AdObjectHandler {

    private var initialPlaybackState: PlaybackState? = null

    override fun attach(adObject: Any?, playerInfoListener: PlayerInfoListener) {
        // If any guard fails, attach returns without polling, so the listener is never called.
        if (!PlayerFeatureFlags.isAdMuteAllowed()) return
        adObject ?: return
        if (!AppUtils.classExists("com.google.android.exoplayer2.ExoPlayer")) return
        startPolling(ExoPlayer::class.java, adObject) { player ->
            player ?: return@startPolling
            // Recorded before any reporting. For example, volume 0.8 is set to 0 and UnMuted is
            // stored, while later calls see volume 0 and return Muted.
            initialPlaybackState = player.muteAndGetState()
            if (player.isPlaying) {
                player.sendDurationCallback(playerInfoListener)
            } else {
                if (!AppUtils.classExists("com.google.android.exoplayer2.Player")) return@startPolling
                try {
                    val listener = object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            super.onPlaybackStateChanged(playbackState)
                            if (playbackState == Player.STATE_READY) {
                                // The listener removes itself on the first READY, so the duration
                                // is reported once per attach.
                                player.removeListener(this)
                                player.sendDurationCallback(playerInfoListener)
                            }
                        }
                    }
                    player.addListener(listener)
                    // Also detached on release, in case READY never arrives.
                    doOnRelease { player.removeListener(listener) }
                } catch (e: Exception) {
                    ErrorLogger.logError(e)
                }
            }
        }
    }

    private fun ExoPlayer.sendDurationCallback(playerInfoListener: PlayerInfoListener) {
        // Called after the first mute; reports the state captured before that mute.
        val currentState = muteAndGetState()
        // The duration is passed through as ExoPlayer reports it, and wasAbleToMute is always
        // true.
        dispatchState(playerInfoListener, initialPlaybackState ?: currentState, this.duration)
    }

    private fun ExoPlayer.muteAndGetState(): PlaybackState {
        // The volume is written only when it is not already exactly 0f.
        return if (this.volume == 0f) {
            PlaybackState.Muted
        } else {
            this.volume = 0f
            PlaybackState.UnMuted
        }
    }

    private fun dispatchState(
        playerInfoListener: PlayerInfoListener,
        playbackState: PlaybackState,
        duration: Long,
    ) {
        playerInfoListener.onPlayerInfo(
            PlayerInfo(
                initialPlaybackState = playbackState,
                wasAbleToMute = true,
                duration = duration
            )
        )
    }


    override fun releaseResources() {
        cancelJob()
    }
}
