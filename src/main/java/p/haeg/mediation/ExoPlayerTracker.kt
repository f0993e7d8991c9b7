/*
 * Finds the ExoPlayer inside an ad object and reports its playback state to a PlayerInfoListener.
 * attach first checks a feature flag and that ExoPlayer is on the classpath. It then polls for the
 * player by reflection. Once the player is found, it is reported right away if it is playing;
 * otherwise a listener reports it on each transition to STATE_READY. Reporting mutes the player,
 * records whether it was already muted, and sends that state with the duration.
 */
package p.haeg.mediation

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.Dispatchers

internal open class ExoPlayerTracker(
    private val config: ExoPlayerConfig?,
    playerParams: PlayerParams,
    private val reflectionId: ReflectionId? = null
) : VideoPlayerAdapterBase(playerParams), AdObjectHandler {

    override fun attach(any: Any?, listener: PlayerInfoListener) {
        // Both checks return silently, so the listener is never called when the flag is off or
        // ExoPlayer is absent.
        if (!PlayerFeatureFlags.isEnabled()) return
        if (!AppUtils.classExists("com.google.android.exoplayer2.ExoPlayer")) return
        if (any != null) {
            observePlayer(any) { exoPlayer ->
                waitForPlayback(exoPlayer, listener)
            }
        }
    }

    private fun waitForPlayback(player: ExoPlayer?, callback: PlayerInfoListener) {
        if (player == null) return

        // A player that is already playing may not fire another state change, so it is reported
        // immediately.
        if (player.isPlaying) {
            reportPlayback(player, callback)
        } else {
            if (!AppUtils.classExists("com.google.android.exoplayer2.Player")) return
            try {
                // The listener is not removed here, so each later return to STATE_READY reports
                // again and sets the volume to 0 again.
                player.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        if (playbackState == Player.STATE_READY) {
                            reportPlayback(player, callback)
                        }
                    }
                })
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    private fun reportPlayback(exoPlayer: ExoPlayer, callback: PlayerInfoListener) {
        val state = muteAndGetState(exoPlayer)
        sendState(callback, state, exoPlayer.duration)
    }

    /**
     * Example: at volume 0.7f this yields UnMuted and leaves the player at 0f; a second call then
     * sees 0f and yields Muted.
     */
    private fun muteAndGetState(player: ExoPlayer): PlaybackState {
        return if (player.volume == 0f) {
            PlaybackState.Muted
        } else {
            player.volume = 0f
            PlaybackState.UnMuted
        }
    }

    private fun sendState(callback: PlayerInfoListener, playbackState: PlaybackState, duration: Long) {
        val playerInfo = PlayerInfo(
            playbackState = playbackState,
            playbackReady = true,
            playerDuration = duration
        )
        callback.onPlayerInfo(playerInfo)
    }

    /**
     * Does nothing when config is null or has no poller details; otherwise the lookup and the
     * found-player callback are handed to PollerRunner with the configured delays.
     */
    private fun observePlayer(target: Any, callback: (ExoPlayer) -> Unit) {
        config?.getPlayerPollerDetails()?.let { dynamicPollerData ->
            PollerRunner.poll(
                dynamicPollerData = DynamicPoller(
                    initialDelayMS = dynamicPollerData.getInitialDelayMS(),
                    timeoutMS = dynamicPollerData.getTimeoutMS(),
                    delayMultiplier = dynamicPollerData.getDelayMultiplayer(),
                    scope = getPlayerParams().scope,
                    mainContext = Dispatchers.Default,
                    fetchContext = Dispatchers.Main,
                    lockId = getPlayerParams().sharedPrefKeyForStats,
                    prefKey = getPlayerParams().sharedPrefKeyForStats
                ),
                refGetter = {
                    ReflectionHelper.lookupObject(
                        reflectionId ?: getPlayerParams().reflectionId,
                        ExoPlayer::class.java,
                        target,
                        config!!.getPlayerDetails().getMd()
                    )
                },
                callback = callback
            )
        }
    }

    override fun releaseResources() {
        releasePlayer()
    }
}
