/*
 * Finds an ExoPlayer inside an ad object by reflection, mutes it and reports its state through a
 * PlayerInfoListener. attach checks the mute flag and that ExoPlayer is on the classpath.
 * observePlayer then polls ReflectionHelper.findInstance until a player appears. waitForPlayback
 * reports at once if the player is playing, or else waits for STATE_READY through a
 * Player.Listener. The listener is removed through doOnRelease, and releaseResources cancels the
 * job.
 */
package p.haeg.mediation

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.Dispatchers

internal open class ExoPlayerTracker(
    private val config: ExtendedAdNetworkConfig?,
    playerParams: PlayerParams,
    private val reflectionId: ReflectionId? = null
) : VideoPlayerAdapterBase(playerParams), AdObjectHandler {

    override fun attach(any: Any?, listener: PlayerInfoListener) {
        if (!PlayerFeatureFlags.isAdMuteAllowed()) return
        if (!AppUtils.classExists("com.google.android.exoplayer2.ExoPlayer")) return
        if (any != null) {
            observePlayer(any) { exoPlayer ->
                waitForPlayback(exoPlayer, listener)
            }
        }
    }

    private fun waitForPlayback(player: ExoPlayer?, callback: PlayerInfoListener) {
        if (player == null) return

        // A player already playing is reported right away; otherwise reportPlayback runs on every
        // change into STATE_READY until the listener is removed on release.
        if (player.isPlaying) {
            reportPlayback(player, callback)
        } else {
            if (!AppUtils.classExists("com.google.android.exoplayer2.Player")) return
            try {
                val playerListener = object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        if (playbackState == Player.STATE_READY) {
                            reportPlayback(player, callback)
                        }
                    }
                }
                player.addListener(playerListener)
                doOnRelease { player.removeListener(playerListener) }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    private fun reportPlayback(exoPlayer: ExoPlayer, callback: PlayerInfoListener) {
        val state = muteAndGetState(exoPlayer)
        sendState(callback, state, exoPlayer.duration)
    }

    private fun muteAndGetState(player: ExoPlayer): PlaybackState {
        // Reports the volume found before muting: volume 0 gives Muted with no change, while 0.7
        // becomes 0 and gives UnMuted.
        return if (player.volume == 0f) {
            PlaybackState.Muted
        } else {
            player.volume = 0f
            PlaybackState.UnMuted
        }
    }

    private fun sendState(callback: PlayerInfoListener, playbackState: PlaybackState, duration: Long) {
        // wasAbleToMute is always true here, also when the player was already muted.
        val playerInfo = PlayerInfo(
            initialPlaybackState = playbackState,
            wasAbleToMute = true,
            duration = duration
        )
        callback.onPlayerInfo(playerInfo)
    }

    private fun observePlayer(target: Any, callback: (ExoPlayer) -> Unit) {
        // Nothing is polled when config or its dynamicPollerConfig is null. Inside content,
        // config!! holds because this block only runs for a non-null config. The constructor's
        // reflectionId, if given, overrides the one in playerParams, and a null poll result never
        // reaches the callback.
        config?.dynamicPollerConfig?.let { dynamicPollerData ->
            PollerRunner.startPolling(
                dynamicPollerParams = DynamicPoller(
                    initialDelayMs = dynamicPollerData.getInitialDelayMS(),
                    maxDurationMs = dynamicPollerData.getTimeoutMS(),
                    delayMultiplier = dynamicPollerData.getDelayMultiplayer(),
                    scope = playerParams.coroutineScope,
                    pollerDispatcher = Dispatchers.Default,
                    callbackDispatcher = Dispatchers.Main,
                    sharedPrefKey = playerParams.sharedPrefKeyForStats,
                    description = playerParams.sharedPrefKeyForStats
                ),
                content = {
                    ReflectionHelper.findInstance(
                        reflectionId ?: playerParams.reflectionId,
                        ExoPlayer::class.java,
                        target,
                        config!!.genericConfig.md
                    )
                },
                callback = { it?.let(callback) }
            )
        }
    }

    override fun releaseResources() {
        cancelJob()
    }
}
