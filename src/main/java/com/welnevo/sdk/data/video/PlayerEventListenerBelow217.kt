/*
 * Handles ExoPlayer events for an ExoPlayerVideoPlayerSource through the Player.EventListener
 * callbacks. An error detaches the source's headless video player from its source and download
 * thread. The ended state passes control to the source's onPlaybackFinished, and other states are
 * only logged.
 */
package com.welnevo.sdk.data.video

import android.os.HandlerThread
import com.welnevo.Logger2
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

internal class PlayerEventListenerBelow217(
    private val source: ExoPlayerVideoPlayerSource,
) : Player.EventListener {


    /**
     * With no headless video player attached, only the log line runs. Otherwise the teardown runs
     * in this order: the player's own playerSource, which may differ from source, loses its back
     * reference; the player loses its source; then its download thread is quit and cleared.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        Logger2.debug("ExoPlayerVideoPlayerSource", "Video did not complete due to error: $error")

        source.headlessVideoPlayer?.let {
            Logger2.debug("HeadlessVideoPlayer", "onPlayerError", error)
            (it.playerSource as ExoPlayerVideoPlayerSource?)?.apply {
                this.headlessVideoPlayer = null
            }
            it.playerSource = null
            (it.httpDownloadThread as HandlerThread?)?.quit()
            it.httpDownloadThread = null
        }
    }

    /**
     * Repeats the teardown above for a PlaybackException argument. It has no override modifier.
     */
    fun onPlayerError(error: PlaybackException) {
        Logger2.debug("ExoPlayerVideoPlayerSource", "Video did not complete due to error: $error")

        source.headlessVideoPlayer?.let {
            Logger2.debug("HeadlessVideoPlayer", "onPlayerError", error)
            (it.playerSource as ExoPlayerVideoPlayerSource?)?.apply {
                this.headlessVideoPlayer = null
            }
            it.playerSource = null
            (it.httpDownloadThread as HandlerThread?)?.quit()
            it.httpDownloadThread = null
        }
    }

    /**
     * Only playbackState selects a branch; playWhenReady is just logged. Idle, buffering and ready
     * log only while a headless video player is attached. STATE_ENDED calls onPlaybackFinished
     * whether or not a headless video player is attached.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Logger2.debug("ExoPlayerVideoPlayerSource", "Video playWhenReady: $playWhenReady  playbackState: $playbackState")
        when (playbackState) {
            Player.STATE_IDLE -> {
                source.headlessVideoPlayer?.let {
                    Logger2.debug("HeadlessVideoPlayer", "onPlayerIdle")
                }
            }
            Player.STATE_BUFFERING -> {
                source.headlessVideoPlayer?.let {
                    Logger2.debug("HeadlessVideoPlayer", "onPlayerBuffering")
                }
            }
            Player.STATE_READY -> {
                source.headlessVideoPlayer?.let {
                    Logger2.debug("HeadlessVideoPlayer", "onPlayerReady")
                }
            }
            Player.STATE_ENDED -> {
                source.onPlaybackFinished()
            }
            else -> {
                Logger2.warning("ExoPlayerVideoPlayerSource", "Unknown state - $playbackState")
                Logger2.warning("ExoPlayerVideoPlayerSource", "Unknown player state. Do nothing")
            }
        }
    }
}
