/*
 * Adapts a GoogleCastMediaPlayer to the RemoteMediaPlayer interface so that a cast device can be
 * driven like the other players. setDataSource only stores the stream URL and metadata.
 * prepareAsync attaches the inner PlayerListener and hands those stored values to the cast player
 * in one call. From then on, cast events are passed to whatever listener was set through
 * setOnStateListener. Playback controls and the duration, position and state getters pass straight
 * through to the cast player.
 */
package com.garlano.ituner.media.player.cast

import android.content.Context

import com.garlano.coreprovider.cast.GoogleCastMediaPlayer
import com.garlano.ituner.cast.RemoteMediaPlayer
import com.garlano.mytunercustomplayer.AbstractMediaPlayer

import io.reactivex.Observable

class GoogleCastPlayerAdapter(val context: Context) : RemoteMediaPlayer {
    /**
     * Each adapter creates one cast player when it is constructed, and every control call and
     * getter below forwards to that instance.
     */
    private val castMediaPlayer = GoogleCastMediaPlayer(this.context)
    /**
     * A single listener instance is re-attached to the cast player on each prepareAsync, and it
     * forwards the cast player's events to onState.
     */
    private val castMediaPlayerListener: PlayerListener = PlayerListener()
    /**
     * The four values below are held between setDataSource and prepareAsync. They stay null until
     * setDataSource runs, and prepareAsync passes on whatever they hold at that moment.
     */
    private var metadataTitle: String? = null
    private var metadataSubtitle: String? = null
    private var metadataImageUrl: String? = null
    private var dataSource: String? = null
    /**
     * This is where cast events are sent. While it is null, the safe calls in PlayerListener drop
     * events.
     */
    private var onState: AbstractMediaPlayer.OnStateListener? = null

    override val duration: Long
        get() = castMediaPlayer.duration

    override val currentPosition: Long
        get() = castMediaPlayer.currentPosition

    override val icyMetadata: String?
        get() = ""

    override val isPlaying: Boolean
        get() = castMediaPlayer.isPlaying

    override val isBuffering: Boolean
        get() = castMediaPlayer.isBuffering

    /**
     * An inner class reads the current onState each time an event arrives, so setOnStateListener
     * can change the receiver even after prepareAsync.
     */
    inner class PlayerListener : GoogleCastMediaPlayer.MediaPlayerListener {

        override fun onBufferingChanged(isBuffering: Boolean) {
            onState?.onBufferingChanged(isBuffering)
        }

        override fun onCompletion() {
            onState?.onCompletion()
        }

        override fun onError(errorType: Int, errorCode: Int) {
            // Passes both codes through unchanged and tags them with the fixed player tag
            // "REMOTE".
            onState?.onError("REMOTE", errorType, errorCode)
        }

        override fun onPlayPauseChanged() {
            onState?.onPlayPauseChanged()
        }

        override fun onPrepared() {
            onState?.onPrepared()
        }

        override fun onSeekComplete() {
            onState?.onSeekComplete()
        }
    }

    override fun initEqualizer() {}

    /**
     * Only records the stream and metadata. Nothing reaches the cast player until prepareAsync, so
     * call this first.
     */
    override fun setDataSource(streamUrl: String, metaTitle: String, metaSubtitle: String, metaImageUrl: String) {
        dataSource = streamUrl
        metadataTitle = metaTitle
        metadataSubtitle = metaSubtitle
        metadataImageUrl = metaImageUrl
    }

    /**
     * Translates each cast connection status into the RemoteMediaPlayer status of the same name.
     * The when has no else branch, so it covers every cast status.
     */
    override fun observeConnectionStatus(): Observable<RemoteMediaPlayer.ConnectionStatus> =
        (castMediaPlayer.observeConnectionStatus() as Observable<GoogleCastMediaPlayer.ConnectionStatus>).map { connectionStatus ->
            when (connectionStatus) {
                GoogleCastMediaPlayer.ConnectionStatus.CONNECTED -> RemoteMediaPlayer.ConnectionStatus.CONNECTED
                GoogleCastMediaPlayer.ConnectionStatus.CONNECTING -> RemoteMediaPlayer.ConnectionStatus.CONNECTING
                GoogleCastMediaPlayer.ConnectionStatus.DISCONNECTING -> RemoteMediaPlayer.ConnectionStatus.DISCONNECTING
                GoogleCastMediaPlayer.ConnectionStatus.NOT_CONNECTED -> RemoteMediaPlayer.ConnectionStatus.NOT_CONNECTED
            }
        }

    override fun prepareAsync(shouldAutoPlay: Boolean, startPosition: Long) {
        // The listener is attached before setDataSource, so events raised by this preparation are
        // forwarded.
        castMediaPlayer.setMediaListener(castMediaPlayerListener)
        // Bundles the stored URL and metadata into one DataSourceInfo and passes shouldAutoPlay
        // and startPosition through unchanged.
        castMediaPlayer.setDataSource(GoogleCastMediaPlayer.DataSourceInfo(dataSource, metadataTitle, metadataSubtitle, metadataImageUrl), shouldAutoPlay, startPosition)
    }

    override fun seekToDefaultPosition() {
        castMediaPlayer.seekToDefaultPosition()
    }

    override fun setVolume(volume: Float) {}

    override fun setEqualizerPreset(preset: Short) {}

    override fun setOnStateListener(listener: AbstractMediaPlayer.OnStateListener?) {
        onState = listener
    }

    override fun setOnMetadataListener(listener: AbstractMediaPlayer.OnMetadataListener?) {}

    override fun pause() {
        castMediaPlayer.pause()
    }

    override fun reset() {
        castMediaPlayer.reset()
    }

    override fun seekTo(millis: Long) {
        castMediaPlayer.seekTo(millis)
    }

    override fun release() {
        castMediaPlayer.release()
    }

    override fun play() {
        castMediaPlayer.start()
    }
}
