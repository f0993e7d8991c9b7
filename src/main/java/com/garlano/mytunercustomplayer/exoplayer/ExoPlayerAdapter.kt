/*
 * Adapts a Media3 ExoPlayer to the AbstractMediaPlayer contract for streaming audio, with an
 * optional equalizer and video renderers switched off on request. The caller stores a URL with
 * setDataSource; prepareAsync then builds a media source by inferred stream type, attaches the
 * nested listener and prepares. reset stops and detaches, and release tears everything down. The
 * nested ExoPlayerListener turns player callbacks into OnStateListener calls and keeps the
 * adapter's latest Icy title through a back reference, which is cleared on release so late
 * callbacks do nothing. The shared isPreparing flag decides whether reaching READY reports
 * onPrepared and whether a seek reports onSeekComplete.
 */
package com.garlano.mytunercustomplayer.exoplayer

import android.content.Context
import android.net.Uri
import androidx.annotation.Nullable
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ExoPlayer.Builder
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.rtsp.RtspMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.metadata.icy.IcyInfo
import com.garlano.mytunercustomplayer.AbstractMediaPlayer
import com.garlano.mytunercustomplayer.AbstractMediaPlayer.OnMetadataListener
import com.garlano.mytunercustomplayer.AbstractMediaPlayer.OnStateListener
import com.garlano.mytunercustomplayer.equalizer.AbstractEqualizer
import com.garlano.mytunercustomplayer.exoplayer.exceptions.UnsupportedStreamTypeException
import java.io.IOException
import timber.log.Timber

/**
 * shouldDisableVideo is read only while the ExoPlayer is built in the constructor, so it cannot be
 * changed for an existing adapter.
 */
class ExoPlayerAdapter(
    private val context: Context,
    private val equalizer: AbstractEqualizer,
    shouldDisableVideo: Boolean,
) : AbstractMediaPlayer {

    /**
     * Holds the last title delivered by Icy metadata. It is emptied on prepare and reset, and
     * whenever playback is neither READY nor BUFFERING.
     */
    private var currentIcyMetadata: String = ""
    /**
     * Set by setDataSource and read by prepareAsync, which throws if it is still null.
     */
    private var dataSource: String? = null
    /**
     * Assigned in the constructor. Methods reach it with safe calls, so they do nothing if it is
     * null.
     */
    private var exoPlayer: ExoPlayer? = null
    private var isDestroyed = false
    /**
     * True from prepareAsync or seekToDefaultPosition until the player reaches READY, IDLE or
     * ENDED. While it is true, READY fires onPrepared once and seek discontinuities do not fire
     * onSeekComplete.
     */
    private var isPreparing = false

    /**
     * These are the caller's listeners, both cleared on release. Callbacks reach them with safe
     * calls, so an unset listener is simply skipped.
     */
    private var onMetadata: OnMetadataListener? = null
    private var onState: OnStateListener? = null
    /**
     * Created once in initializePlayer and reused for every prepare. It is added to the player in
     * prepareAsync and removed in reset and release.
     */
    private var playerListener: ExoPlayerListener? = null

    /**
     * Builds the player at construction, so every public method has a player to act on from the
     * start.
     */
    init {
        resetMetadata()
        initializePlayer(shouldDisableVideo)
    }

    /**
     * Removing the listener and clearing its adapter reference means any callback still queued on
     * the player finds no adapter and returns early.
     */
    private fun destroyListeners() {
        exoPlayer?.removeListener(requireNotNull(playerListener))
        playerListener?.onDestroy()
        isDestroyed = true
    }

    /**
     * Disables every video renderer of the player through the track selector parameters.
     *
     * @param trackSelector The track selector to be configured.
     */
    private fun disableVideoStreams(
        trackSelector: DefaultTrackSelector,
    ) {
        // The parameters are rebuilt from the current ones, so only the renderer-disabled flags
        // change. Indices are renderer slots: with renderers [video, audio, text], only index 0 is
        // disabled.
        trackSelector.setParameters(
            trackSelector.buildUponParameters().apply {
                // rendererCount is read with !!, so this must run after exoPlayer is assigned, as
                // initializePlayer does.
                for (i in 0 until exoPlayer?.rendererCount!!) {
                    if (exoPlayer?.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                        setRendererDisabled(i, true)
                    }
                }
            }
        )
    }

    private fun initializePlayer(shouldDisableVideo: Boolean) {
        val trackSelector = DefaultTrackSelector(context)
        // WAKE_MODE_NETWORK keeps the CPU and Wi-Fi awake during playback, so a network stream
        // keeps loading with the screen off.
        exoPlayer = Builder(context)
            .setTrackSelector(trackSelector)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
        if (shouldDisableVideo) {
            // Runs after build, because renderer types are read from the built player.
            disableVideoStreams(trackSelector)
        }
        // Nothing plays until play() runs or prepareAsync is called with autoStart true.
        exoPlayer?.playWhenReady = false
        // The listener is created here but attached only in prepareAsync, so no callbacks arrive
        // before the first prepare.
        playerListener = ExoPlayerListener(adapter = this)
    }

    private fun registerListeners() {
        exoPlayer?.addListener(requireNotNull(playerListener))
    }

    /**
     * Drops the caller's listeners on release so the adapter holds no references to them.
     */
    private fun resetExternalListeners() {
        onState = null
        onMetadata = null
    }

    private fun resetMetadata() {
        currentIcyMetadata = ""
    }

    private fun unregisterListeners() {
        // Detaching also empties the Icy title, so icyMetadata reads empty after reset.
        exoPlayer?.removeListener(requireNotNull(playerListener))
        resetMetadata()
    }

    override val currentPosition: Long
        get() {
            // -1 stands for no player; otherwise the value is ExoPlayer's position in
            // milliseconds.
            return exoPlayer?.currentPosition ?: -1
        }

    override val duration: Long
        get() {
            // For a live stream, ExoPlayer reports C.TIME_UNSET rather than a length.
            return exoPlayer?.duration ?: -1
        }

    override val icyMetadata: String
        get() {
            return currentIcyMetadata
        }

    override fun initEqualizer() {
        // The equalizer is attached only once the player has an audio session id, so a call made
        // while the id is unset has no effect.
        exoPlayer?.audioSessionId?.takeIf { it != C.AUDIO_SESSION_ID_UNSET }?.let { audioSessionId ->
            equalizer.init(audioSessionId)
        }
    }

    override val isBuffering: Boolean
        get() {
            return exoPlayer?.playbackState == Player.STATE_BUFFERING
        }

    override val isPlaying: Boolean
        get() {
            // Playing means playback is requested and the player is BUFFERING or READY.
            // playWhenReady true while IDLE or ENDED gives false, while a buffering stream with
            // playWhenReady true counts as playing.
            return if (exoPlayer?.playWhenReady == false) {
                false
            } else {
                // -1 matches no player state, so a missing player yields false.
                val playbackState = exoPlayer?.playbackState ?: -1
                playbackState != Player.STATE_IDLE &&
                        (playbackState == Player.STATE_BUFFERING ||
                                playbackState == Player.STATE_READY)
            }
        }

    /**
     * pause and play only toggle playWhenReady. The listener reports the change through
     * onPlayPauseChanged when the player is READY.
     */
    override fun pause() {
        exoPlayer?.playWhenReady = false
    }

    override fun play() {
        exoPlayer?.playWhenReady = true
    }

    /**
     * setDataSource must run first, because the stored URL is read with !!. Building the source
     * throws UnsupportedStreamTypeException for an unhandled stream type before the player is
     * touched.
     */
    override fun prepareAsync(autoStart: Boolean, offset: Long) {
        resetMetadata()
        // Register listeners
        registerListeners()
        // Set before prepare so the first READY reports onPrepared and the seek issued below does
        // not report onSeekComplete.
        isPreparing = true
        // Build a simple media source
        val mediaSource: MediaSource = buildMediaSourceFromUri(dataSource!!)
        // false keeps the player's current position instead of resetting it, so the seek below
        // decides where playback starts.
        exoPlayer?.setMediaSource(requireNotNull(mediaSource), false)
        exoPlayer?.prepare()
        // A negative offset such as -1 starts at the default position, which is the live edge for
        // a live stream; an offset of 30000 starts 30 s in.
        if (offset < 0) {
            exoPlayer?.seekToDefaultPosition()
        } else {
            exoPlayer?.seekTo(offset)
        }
        // Set last, so autoStart false leaves the stream prepared but paused.
        exoPlayer?.playWhenReady = autoStart
    }

    /**
     * Listeners are detached before the player is released, so no callback reaches the adapter
     * during teardown. After this the player is released and the listener no longer points back
     * here, so the adapter is not reused.
     */
    override fun release() {
        destroyListeners()
        resetExternalListeners()
        equalizer.release()
        exoPlayer?.release()
    }

    /**
     * Stops and clears the media but keeps the player and the equalizer, ready for a later
     * setDataSource and prepareAsync.
     */
    override fun reset() {
        exoPlayer?.stop()
        exoPlayer?.clearMediaItems()
        exoPlayer?.playWhenReady = false
        resetMetadata()
        unregisterListeners()
    }

    override fun seekTo(msec: Long) {
        exoPlayer?.seekTo(msec)
    }

    override fun seekToDefaultPosition() {
        // Flagged as preparing so the resulting seek does not fire onSeekComplete and the next
        // READY fires onPrepared instead.
        isPreparing = true
        exoPlayer?.seekToDefaultPosition()
    }

    override fun setDataSource(
        url: String,
        title: String,
        subtitle: String,
        imageUrl: String,
    ) {
        // Only the URL is kept; this adapter does not store the title, subtitle or imageUrl.
        dataSource = url
    }

    override fun setEqualizerPreset(preset: Short) {
        // Forwarded as given. With AndroidNativeEqualizer, -1 turns the effect off, and the call
        // does nothing before initEqualizer has attached a session.
        equalizer.changePreset(preset)
    }

    override fun setOnMetadataListener(listener: OnMetadataListener?) {
        onMetadata = listener
    }

    override fun setOnStateListener(listener: OnStateListener?) {
        onState = listener
    }

    override fun setVolume(volume: Float) {
        exoPlayer?.volume = volume
    }

    /**
     * Holds the adapter in a nullable var so onDestroy can cut the link. Each callback that uses
     * the adapter checks for it first. Only the metadata, seek, play-when-ready, playback state
     * and error callbacks do any work.
     */
    class ExoPlayerListener(
        private var adapter: ExoPlayerAdapter?,
    ) : Player.Listener {
        @Deprecated("Deprecated in Java")
        override fun onCues(cues: MutableList<Cue>) {}

        override fun onCues(cueGroup: CueGroup) {}

        fun onDestroy() {
            adapter = null
        }

        override fun onEvents(player: Player, events: Player.Events) {}

        override fun onIsLoadingChanged(isLoading: Boolean) {}

        @Deprecated("Deprecated in Java")
        override fun onLoadingChanged(isLoading: Boolean) { }

        override fun onMediaItemTransition(
            @Nullable mediaItem: MediaItem?,
            reason: Int,
        ) {}

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) { }

        override fun onMetadata(metadata: Metadata) {
            // The title is stored on the adapter before the listener is notified, so a listener
            // reading icyMetadata inside onMetadataUpdate sees the new value. An empty string is
            // stored and sent when no usable title is present.
            val safeAdapter = adapter ?: return
            val icyMetadata = getIcyMetadataString(metadata)
            safeAdapter.currentIcyMetadata = icyMetadata
            safeAdapter.onMetadata?.onMetadataUpdate(icyMetadata)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) { }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) { }

        @Deprecated("Deprecated in Java")
        override fun onPositionDiscontinuity(reason: Int) {}

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            val safeAdapter = adapter ?: return
            // Only seeks are acted on; automatic transitions and seek adjustments are ignored.
            when (reason) {
                Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                    // Playback has automatically transitioned to the next item (default)
                }
                Player.DISCONTINUITY_REASON_SEEK -> {
                    // A seek has occurred
                    Timber.d("onSeekProcessed() isPreparing => ${safeAdapter.isPreparing}")
                    // Seeks issued by prepareAsync or seekToDefaultPosition happen while
                    // isPreparing is true, so only seekTo calls made after preparation report
                    // onSeekComplete.
                    if (!safeAdapter.isPreparing) {
                        safeAdapter.onState?.onSeekComplete()
                    }
                }
                Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> {
                    // A seek adjustment has occurred (when seeking past an unseekable window)
                }
            }
        }

        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            reason: Int,
        ) {
            val safeAdapter = adapter ?: return
            // -1 stands for no player and matches no state.
            val currentPlayerPlaybackState = safeAdapter.exoPlayer?.playbackState ?: -1
            when (reason) {
                // Only user requests count, which here covers play() and pause(); changes for
                // other reasons, such as audio focus loss, are not reported. Even a user request
                // is reported only while READY, so toggling while buffering or idle sends no
                // onPlayPauseChanged.
                Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> {
                    if (currentPlayerPlaybackState == Player.STATE_READY) {
                        safeAdapter.onState?.onPlayPauseChanged()
                    }
                }
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            Timber.d("onPlaybackStateChanged() => $state")
            val safeAdapter = adapter ?: return
            // This holds only for IDLE and ENDED, so the title survives rebuffering but not
            // stopping or finishing.
            if (state != Player.STATE_READY && state != Player.STATE_BUFFERING) {
                // Neither ready nor buffering: drop the current metadata
                safeAdapter.resetMetadata()
            }
            when (state) {
                // A stop, clear or error drops the player to IDLE, which abandons any pending
                // prepare so onPrepared is not sent for it.
                Player.STATE_IDLE -> {
                    // The player does not have any media to play
                    safeAdapter.isPreparing = false
                }
                Player.STATE_BUFFERING -> {
                    // The player is not able to immediately play the media, but is doing work toward being able to do so.
                    safeAdapter.onState?.onBufferingChanged(true)
                }
                Player.STATE_READY -> {
                    // The player is able to immediately play from its current position.
                    if (safeAdapter.isPreparing) {
                        safeAdapter.isPreparing = false
                        safeAdapter.onState?.onPrepared()
                    }
                    safeAdapter.onState?.onBufferingChanged(false)
                }
                Player.STATE_ENDED -> {
                    // The player has finished playing the media.
                    safeAdapter.isPreparing = false
                    safeAdapter.onState?.onCompletion()
                }
            }
        }

        @Deprecated("Deprecated in Java")
        @Suppress("DEPRECATION")
        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: Int,
        ) { }

        override fun onPlaybackSuppressionReasonChanged(reason: Int) { }

        override fun onPlayerError(error: PlaybackException) {
            // The name is used only in the log line. Codes at or above CUSTOM_ERROR_CODE_BASE are
            // app-defined, and any other unmatched code is logged as invalid.
            val errorCodeName: String = when(error.errorCode) {
                PlaybackException.ERROR_CODE_UNSPECIFIED -> "ERROR_CODE_UNSPECIFIED"
                PlaybackException.ERROR_CODE_REMOTE_ERROR -> "ERROR_CODE_REMOTE_ERROR"
                PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW -> "ERROR_CODE_BEHIND_LIVE_WINDOW"
                PlaybackException.ERROR_CODE_TIMEOUT -> "ERROR_CODE_TIMEOUT"
                PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK -> "ERROR_CODE_FAILED_RUNTIME_CHECK"
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "ERROR_CODE_IO_UNSPECIFIED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> "ERROR_CODE_IO_BAD_HTTP_STATUS"
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "ERROR_CODE_IO_FILE_NOT_FOUND"
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> "ERROR_CODE_IO_NO_PERMISSION"
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> "ERROR_CODE_PARSING_CONTAINER_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> "ERROR_CODE_PARSING_MANIFEST_MALFORMED"
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> "ERROR_CODE_DECODER_INIT_FAILED"
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> "ERROR_CODE_DECODER_QUERY_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FAILED -> "ERROR_CODE_DECODING_FAILED"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"
                PlaybackException.ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED -> "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"
                PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> "ERROR_CODE_DRM_UNSPECIFIED"
                PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"
                PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> "ERROR_CODE_DRM_PROVISIONING_FAILED"
                PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> "ERROR_CODE_DRM_CONTENT_ERROR"
                PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"
                PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> "ERROR_CODE_DRM_DISALLOWED_OPERATION"
                PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> "ERROR_CODE_DRM_SYSTEM_ERROR"
                PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> "ERROR_CODE_DRM_DEVICE_REVOKED"
                PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> "ERROR_CODE_DRM_LICENSE_EXPIRED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"
                PlaybackException.ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED -> "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"
                else -> if (error.errorCode >= PlaybackException.CUSTOM_ERROR_CODE_BASE) {
                    "custom error code"
                } else {
                    "invalid error code"
                }
            }
            Timber.e("onPlayerError() => $errorCodeName")
            // Each error is reported with the tag LOCAL, the ExoPlayer error code and 0 as the
            // second code. If the adapter was destroyed, the error is only logged.
            adapter?.onState?.onError(
                "LOCAL",
                error.errorCode,
                0
            )
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) { }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) { }

        override fun onRenderedFirstFrame() { }

        override fun onRepeatModeChanged(repeatMode: Int) { }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) { }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) { }

        override fun onTimelineChanged(
            timeline: Timeline,
            reason: Int,
        ) { }

        override fun onTracksChanged(tracks: Tracks) { }

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) { }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) { }

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) { }

        override fun onAudioSessionIdChanged(audioSessionId: Int) { }

        override fun onSurfaceSizeChanged(width: Int, height: Int) { }

        override fun onVideoSizeChanged(videoSize: VideoSize) { }

        override fun onVolumeChanged(volume: Float) { }
    }
}

/**
 * Chooses a Media3 source factory from the URL's inferred type and gives it the shared HTTP
 * settings and retry policy. A URL ending in .m3u8 gives HLS, .mpd gives DASH, and a plain
 * /live.mp3 URL falls to TYPE_OTHER and progressive loading.
 */
internal fun buildMediaSourceFromUri(dataSourceURI: String): MediaSource {
    // Each connection attempt and each read waits up to 8000 ms, and redirects may switch between
    // http and https.
    val oggPacket = DefaultHttpDataSource.Factory()
        .setUserAgent(null)
        .setConnectTimeoutMs(8000)
        .setReadTimeoutMs(8000)
        .setAllowCrossProtocolRedirects(true)

    val uri = Uri.parse(dataSourceURI)
    // Inference runs on the URL without its query, while the source below still loads the full URL
    // with its query.
    val type = Util.inferContentType(uri.buildUpon().clearQuery().build())
    val errorHandlingPolicy: LoadErrorHandlingPolicy = getErrorHandlingPolicy()

    // An unknown type is rejected with an exception before any loading starts, and prepareAsync
    // passes it on to its caller.
    val factory: MediaSource.Factory = when (type) {
        C.TYPE_HLS -> HlsMediaSource.Factory(oggPacket)
        C.TYPE_OTHER -> ProgressiveMediaSource.Factory(
            oggPacket,
            DefaultExtractorsFactory()
        )
        C.TYPE_DASH -> DashMediaSource.Factory(oggPacket)
        // RTSP uses its own transport, so the HTTP factory is not passed.
        C.TYPE_RTSP -> RtspMediaSource.Factory()
        C.TYPE_SS -> SsMediaSource.Factory(oggPacket)
        else -> throw UnsupportedStreamTypeException(type) // Unimplemented stream type
    }

    return factory
        .setLoadErrorHandlingPolicy(errorHandlingPolicy)
        .createMediaSource(MediaItem.fromUri(dataSourceURI))
}

private fun getErrorHandlingPolicy(): LoadErrorHandlingPolicy {
    // Uses Media3's default policy with 10 as the minimum retry count for loadable errors.
    // Fallback is disabled, so a failing load is never answered by excluding a track or location;
    // it is retried or fails instead.
    return object : DefaultLoadErrorHandlingPolicy(10) {
        override fun isEligibleForFallback(exception: IOException): Boolean {
            return false
        }
    }
}

/**
 * Walks every metadata entry, and each IcyInfo overwrites the result with its filtered title, so
 * the last IcyInfo wins even when its title is null or filtered out. For example, entries [IcyInfo
 * 'Artist - Song', IcyInfo with null title] give an empty string. Metadata without any IcyInfo
 * also gives an empty string.
 */
internal fun getIcyMetadataString(metadata: Metadata): String {
    var metadataString: String? = ""
    for (i in 0 until metadata.length()) {
        val entry = metadata[i]
        if (entry is IcyInfo) {
            val newMetadataString: String? = entry.title?.let { filterInvalidMetadataStrings(it) }
            metadataString = newMetadataString
        } else {
            // Other entry types, such as ID3 frames, are logged and skipped without touching the
            // result.
            Timber.w("Unrecognized metadata format => ${entry.javaClass.name}")
        }
    }
    return metadataString ?: ""
}

/**
 * Null marks a title to drop: exactly ' - ' (case-sensitive, spaces included), or the placeholder
 * text in any letter case. A lone '-' or a partial match such as 'Now playing' passes through
 * unchanged.
 */
private fun filterInvalidMetadataStrings(value: String): String? {
    if (value.equals(" - ")) {
        return null
    }
    return if (value.equals(
            "Now Playing info goes here",
            ignoreCase = true
        )
    ) null else value
}
