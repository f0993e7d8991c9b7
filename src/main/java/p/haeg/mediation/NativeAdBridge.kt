/*
 * Mutes ExoPlayer video inside an ad and reports whether it was already muted. attach returns
 * early unless ad muting is allowed and ExoPlayer is present. It then polls the given object for
 * an ExoPlayer. A player that is already playing is handled at once. Otherwise a one-shot listener
 * waits for STATE_READY, removes itself and then reports. Its removal is also registered for
 * release.
 */
package p.haeg.mediation

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

internal class NativeAdBridge(
    params: PlayerParams
) : VideoPlayerAdapterBase(params), AdObjectHandler {

    override fun attach(obj: Any?, eventsBridge: PlayerInfoListener) {
        if (!PlayerFeatureFlags.isAdMuteAllowed()) return
        if (!AppUtils.classExists("com.google.android.exoplayer2.ExoPlayer")) return

        obj?.let {
            startPolling(ExoPlayer::class.java, it) { player ->
                if (player != null) {
                    // Only a playing player is read and muted immediately. A player that is not
                    // yet playing is deferred to the listener below.
                    if (player.isPlaying) reportPlaybackVolume(player, eventsBridge)
                    else if (AppUtils.classExists("com.google.android.exoplayer2.Player")) {
                        try {
                            player.addListener(
                                object : Player.Listener {
                                    override fun onPlaybackStateChanged(state: Int) {
                                        super.onPlaybackStateChanged(state)
                                        if (state == Player.STATE_READY) {
                                            // Removing the listener first keeps this to a single
                                            // report, even if the state becomes ready again.
                                            player.removeListener(this)
                                            reportPlaybackVolume(
                                                player,
                                                eventsBridge
                                            )
                                        }
                                    }
                                }.also {
                                    // Registers the removal so that a release before STATE_READY
                                    // also detaches the listener.
                                    doOnRelease { player.removeListener(it) }
                                }
                            )
                        } catch (e: Exception) {
                            ErrorLogger.logError(e)
                        }

                    }
                }
            }
        }
    }

    private fun reportPlaybackVolume(
        player: ExoPlayer,
        eventsBridge: PlayerInfoListener,
    ) {
        val state = readVolumeState(player)
        sendVolumeState(eventsBridge, state, player.duration)

    }

    override fun releaseResources() {
        cancelJob()
    }

    private fun sendVolumeState(
        eventsBridge: PlayerInfoListener,
        state: PlaybackState, videoTime: Long
    ) {
        // wasAbleToMute is always true here, because readVolumeState has already set the volume to
        // zero on an audible player.
        eventsBridge.onPlayerInfo(
            PlayerInfo(
                initialPlaybackState = state,
                wasAbleToMute = true,
                duration = videoTime
            )
        )
    }

    // Reports the state before the call; an audible player is muted.
    private fun readVolumeState(
        player: ExoPlayer,
    ) = with(player) {
        // Example: a volume of 0.5 is set to 0 and reported as UnMuted. A volume of 0 is left
        // unchanged and reported as Muted.
        volume.takeIf { it == 0f }?.let {
            PlaybackState.Muted
        } ?: run {
            volume = 0f
            PlaybackState.UnMuted
        }
    }
}
