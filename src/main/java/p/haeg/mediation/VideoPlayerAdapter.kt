/*
 * Mutes a MediaPlayer taken from an ad object once polling finds one. When the player is already
 * playing, it is muted and its duration reported at once. Otherwise an info listener waits for
 * video rendering to start before doing the same. On both paths the volume is also set to zero
 * right away. releaseResources cancels the polling job.
 */
package p.haeg.mediation

import android.media.MediaPlayer
import com.appharbr.sdk.engine.AdSdk

/**
 * Mutes the [MediaPlayer] found in an ad object and reports its duration to the player info listener.
 */
class VideoPlayerAdapter(
    playerConfigParams: PlayerConfigParams,
) : VideoPlayerAdapterBase(playerConfigParams), AdObjectHandler {

    /**
     * Looks up the [MediaPlayer] of the ad object, mutes it and reports its info;
     * falls back to [AdFormatDetails] when no player is found.
     */
    override fun attach(adObject: Any?, playerInfoListener: PlayerInfoListener) {
        // When muting is disallowed or the object is null, no polling starts.
        if (!PlayerFeatureFlags.isAdMuteAllowed()) return
        adObject ?: return
        startPolling(MediaPlayer::class.java, adObject) { player ->
            applyMutedPlayback(player, playerInfoListener)
            // A null player sends the same object and listener on to AdFormatDetails.
            if (player == null) AdFormatDetails(playerParams).attach(adObject, playerInfoListener)
        }
    }

    private fun applyMutedPlayback(mediaPlayer: MediaPlayer?, playerInfoListener: PlayerInfoListener) {
        mediaPlayer ?: return

        // Pangle players always take the listener path, even while already playing.
        if (mediaPlayer.isPlaying && playerParams.adSdk != AdSdk.PANGLE) {
            muteAndReport(mediaPlayer, playerInfoListener, mediaPlayer.duration)
        } else {
            mediaPlayer.setOnInfoListener { player, i, _ ->
                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    muteAndReport(player, playerInfoListener, player.duration)
                    // Clearing the listener after the first rendering start means the duration is
                    // reported only once.
                    mediaPlayer.setOnInfoListener(null)
                }
                // Returning false tells MediaPlayer that the info event was not handled here.
                return@setOnInfoListener false
            }
        }

        // This mutes immediately on both paths, and the listener path mutes again when rendering
        // starts.
        muteVolume(mediaPlayer)
    }

    private fun muteAndReport(
        mediaPlayer: MediaPlayer?,
        playerInfoListener: PlayerInfoListener,
        duration: Int,
    ) {
        muteVolume(mediaPlayer)
        reportDuration(playerInfoListener, duration)
    }

    private fun muteVolume(mediaPlayer: MediaPlayer?) {
        mediaPlayer ?: return
        // Any exception from setVolume is logged rather than rethrown.
        try {
            mediaPlayer.setVolume(0F, 0F)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private fun reportDuration(
        playerInfoListener: PlayerInfoListener,
        duration: Int,
    ) {
        // Each report carries PlaybackState.Unknown and wasAbleToMute true; the millisecond
        // duration from MediaPlayer is widened to Long.
        playerInfoListener.onPlayerInfo(
            PlayerInfo(
                initialPlaybackState = PlaybackState.Unknown,
                wasAbleToMute = true,
                duration = duration.toLong(),
            )
        )
    }

    override fun releaseResources() {
        cancelJob()
    }
}
