/*
 * Wraps an ExoPlayer for one video resource and reports its playback through the inherited
 * PlayerEventLogger. The constructor builds a PlayerContext that reads position, duration and
 * playing state from whichever player is current, and it picks one of two video event listeners
 * using molocoRewardedAd.versionChecker. initPlayer builds the media source and the player on the
 * handler's looper, then attaches a state listener and the video listener, each chosen by
 * versionChecker. release stops the player, reports the finish, releases the player, detaches the
 * same listeners and clears the fields.
 */
package com.welnevo.sdk.data.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.welnevo.ActionCallback
import com.welnevo.Clock
import com.welnevo.JsonParser
import com.welnevo.Logger2
import com.welnevo.MolocoRewardedAd
import com.welnevo.PlayerEventLogger
import com.welnevo.VideoResource
import com.welnevo.sdk.common.measurements.videotest.customexoplayer.PlayerVideoEventListener214
import com.welnevo.sdk.common.measurements.videotest.customexoplayer.PlayerVideoEventListenerBelow214
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerImpl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.tappx.ads.s9
import java.util.concurrent.Executor

/**
 * versionChecker is a separate Clock from molocoRewardedAd.versionChecker: the constructor chooses
 * the video listener with the latter, while initPlayer and release branch on the former.
 */
internal class ExoPlayerVideoPlayerSource(
    context: Context,
    clock: Clock,
    actionCallback: ActionCallback,
    handler: Handler,
    json: JsonParser,
    executor: Executor,
    molocoRewardedAd: MolocoRewardedAd,
    private val versionChecker: Clock,
) : PlayerEventLogger(
    clock = clock,
    actionCallback = actionCallback,
    handler = handler,
    json = json,
    executor = executor,
) {

    private val context: Context
    private val handler: Handler
    /**
     * Null before initPlayer and after release; every player call goes through ?., so those calls
     * are skipped at those times.
     */
    private var exoPlayer: ExoPlayerImpl? = null
    private var mediaSource: ProgressiveMediaSource? = null
    /**
     * Both state listeners are built up front, but only the one matching
     * versionChecker.isOlderThan2017() is attached.
     */
    private val listenerBelow217: PlayerEventListenerBelow217
    private val listener217: PlayerEventListener217
    private val videoListener: VideoListener

    init {
        this.context = context
        this.handler = handler

        listenerBelow217 = PlayerEventListenerBelow217(this)
        listener217 = PlayerEventListener217()

        // Each getter reads exoPlayer when called, so it follows the player made by initPlayer and
        // returns null, or false for isPlaying, while no player exists.
        val playerContext: PlayerContext = object : PlayerContext {
            override val currentPosition: Long?
                get() = exoPlayer?.currentPosition

            override val duration: Long?
                get() = exoPlayer?.duration

            override val isPlaying: Boolean
                get() = exoPlayer?.isPlaying == true
        }

        val playerVideoEventListener: Any = if (molocoRewardedAd.versionChecker.isOlderThan2014()) {
            Logger2.debug("PlayerVideoEventListenerFactory", "Using getPlayerVideoEventListenerBelow214")
            PlayerVideoEventListenerBelow214(playerContext)
        } else {
            Logger2.debug("PlayerVideoEventListenerFactory", "Using getPlayerVideoEventListener214")
            PlayerVideoEventListener214(playerContext)
        }
        // Whichever branch ran, the listener is stored as a VideoListener; initPlayer later
        // attaches it either as a VideoListener or cast to Player.Listener.
        videoListener = playerVideoEventListener as VideoListener
    }

    /**
     * Initialize exo player
     * @param videoResource - Video media resource
     */
    fun initPlayer(videoResource: VideoResource) {
        Logger2.debug("ExoPlayerVideoPlayerSource", "Initialise player")
        this.videoConfig = videoResource.videoConfig

        val videoUrl = Uri.parse(videoResource.url)
        val userAgent =
            Util.getUserAgent(context, "connectivity-assistant-sdk")

        val extractorsFactory = DefaultExtractorsFactory()
        val bandwidthMeter = DefaultBandwidthMeter()
        val mediaSourceFactory =
            s9(
                context, userAgent,
                bandwidthMeter
            )

        // Produces Extractor instances for parsing the media data.
        mediaSource = if (versionChecker.isOlderThan2017()) {
            ProgressiveMediaSource.Factory(mediaSourceFactory)
                .apply { setExtractorsFactory(extractorsFactory) }
                .createMediaSource(videoUrl) as ProgressiveMediaSource?
        } else {
            ProgressiveMediaSource.Factory(mediaSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(videoUrl))
        }

        // When the handler has a looper, it becomes the player's application looper, so player
        // callbacks arrive on that handler's thread.
        val mainLooper = handler.looper

        exoPlayer = ExoPlayer.Builder(context).apply {
            setLoadControl(
                DefaultAllocator(1)
                    .apply { setAllocator(com.google.android.exoplayer2.upstream.DefaultAllocator()) }
                    .createDefaultLoadControl()
            )
            if (mainLooper != null) {
                setLooper(mainLooper)
            }
        }.build()


        if (versionChecker.isOlderThan2017()) {
            exoPlayer?.addListener(listenerBelow217)
        } else {
            exoPlayer?.addListener(listener217)
        }

        if (versionChecker.isOlderThan2014()) {
            Logger2.debug("ExoPlayerVideoPlayerSource", "Casting playerVideoEventListener as VideoListener")
            @Suppress("CAST_NEVER_SUCCEEDS")
            exoPlayer?.addVideoListener(videoListener)
        } else {
            Logger2.debug("ExoPlayerVideoPlayerSource", "Casting playerVideoEventListener as Player.Listener")
            exoPlayer?.addListener(videoListener as Player.Listener)
        }

        // Muted, with playWhenReady false, so the player does not start playback by itself.
        exoPlayer?.volume = 0f
        exoPlayer?.playWhenReady = false
    }

    /**
     * Release exo player
     */
    override fun release() {
        Logger2.debug("ExoPlayerVideoPlayerSource", "Stop player source")
        exoPlayer?.stop()

        // This runs after stop but before exoPlayer is cleared, so the PlayerContext getters still
        // read this player. A repeated release, or one before initPlayer, skips every player call
        // but still runs onPlaybackFinished.
        onPlaybackFinished()

        Logger2.debug("ExoPlayerVideoPlayerSource", "Release player source")
        exoPlayer?.release()

        // These branches mirror the ones in initPlayer, so each listener is removed the same way
        // it was added.
        if (versionChecker.isOlderThan2017()) {
            exoPlayer?.removeListener(listenerBelow217)
        } else {
            exoPlayer?.removeListener(listener217)
        }

        if (versionChecker.isOlderThan2014()) {
            exoPlayer?.removeVideoListener(videoListener)
        } else {
            exoPlayer?.removeListener(videoListener as Player.Listener)
        }

        exoPlayer = null
        mediaSource = null
    }

}
