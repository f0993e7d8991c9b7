/*
 * Mutes an ad's player and reports whether it was audible. attach returns at once unless muting is
 * allowed. It then polls the ad object for the player class that ships with the mbridge SDK. A
 * player found playing is handled at once; one not yet playing is handled when it reaches
 * STATE_READY. When that class is missing or polling finds no player, the work goes to
 * AdFormatDetails with uncacheable reflection params.
 */
package p.haeg.mediation

import com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer

/**
 * Mutes the player if not muted already and collect playback info.
 *
 */
class PlayerMuterImpl(playerParams: PlayerParams) : VideoPlayerAdapterBase(playerParams),
    AdObjectHandler {

    override fun attach(adObject: Any?, listener: PlayerInfoListener) {
        if (PlayerFeatureFlags.isAdMuteAllowed().not()) return
        // This class check runs before SimpleExoPlayer::class.java is used below, since referring
        // to a class missing at runtime would throw.
        if (AppUtils.classExists("com.mbridge.msdk.playercommon.exoplayer2.SimpleExoPlayer")
                .not()
        ) {
            AdFormatDetails(buildParams()).attach(adObject, listener)
            return
        }

        adObject ?: return
        startPolling(SimpleExoPlayer::class.java, adObject) { player ->
            if (player != null) {
                // A player that is already playing is muted and reported now; otherwise a state
                // listener waits until it is ready.
                if (player.isPlaying) {
                    reportPlayback(player, listener)
                } else {
                    // The anonymous listener extends a class from this package, so its presence is
                    // checked before that class is loaded.
                    if (AppUtils.classExists("com.mbridge.msdk.playercommon.exoplayer2.Player")
                            .not()
                    ) return@startPolling
                    try {
                        player.addListener(object :
                            com.mbridge.msdk.playercommon.exoplayer2.Player.DefaultEventListener() {
                            override fun onPlayerStateChanged(
                                playWhenReady: Boolean,
                                playbackState: Int
                            ) {
                                // Reports each time the state changes to STATE_READY, not only the
                                // first time.
                                if (playbackState == com.mbridge.msdk.playercommon.exoplayer2.Player.STATE_READY) {
                                    reportPlayback(player, listener)
                                }
                            }
                        })
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                }
            } else {
                AdFormatDetails(buildParams()).attach(adObject, listener)
            }
        }
    }

    private fun reportPlayback(
        player: SimpleExoPlayer,
        callback: PlayerInfoListener
    ) {
        sendState(callback, muteAndGetState(player), player.duration)
    }

    /**
     * For example, volume 0.0 gives Muted and nothing changes; volume 0.7 is set to 0 and gives
     * UnMuted, meaning the ad began audible.
     */
    private fun muteAndGetState(player: SimpleExoPlayer) =
        if (player.volume == 0f) PlaybackState.Muted
        else {
            player.volume = 0f
            PlaybackState.UnMuted
        }

    private fun sendState(
        callback: PlayerInfoListener,
        playbackState: PlaybackState,
        duration: Long
    ) {
        // wasAbleToMute is true on every report from this class, because both states leave the
        // player at volume 0.
        callback.onPlayerInfo(
            PlayerInfo(
                initialPlaybackState = playbackState, wasAbleToMute = true, duration = duration
            )
        )
    }

    /**
     * Same player params, but with ReflectionId.UNCACHEABLE for the fallback handler.
     */
    private fun buildParams(): PlayerParams =
        playerParams
            .copy(reflectionId = ReflectionId.UNCACHEABLE)

    override fun releaseResources() {
        cancelJob()
    }
}
