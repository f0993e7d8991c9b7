/*
 * Wraps a local media player and an optional remote cast player behind one LocalRemotePlayer and
 * forwards each playback call to whichever one is current. It watches the remote player's
 * connection status. On CONNECTING or DISCONNECTING it saves the play state and position. On
 * CONNECTED, NOT_CONNECTED or a stream error it switches player, replays the current item from the
 * saved values, tells the connection listener and clears what it saved. Both players report
 * through one inner listener that passes events on to the outward listeners. release frees both
 * players and drops the subscription.
 */
package com.garlano.ituner.media.player

import android.content.Context
import android.util.Log

import com.garlano.ituner.cast.RemoteMediaPlayer
import com.garlano.ituner.media.player.cast.GoogleCastPlayerAdapter
import com.garlano.ituner.media.player.listeners.MetadataListener
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener
import com.garlano.mytunercustomplayer.AbstractMediaPlayer
import com.garlano.mytunercustomplayer.equalizer.AndroidNativeEqualizer
import com.garlano.mytunercustomplayer.exoplayer.ExoPlayerAdapter
import com.garlano.mytunercustomplayer.exoplayer.exceptions.UnsupportedStreamTypeException
import com.google.firebase.crashlytics.FirebaseCrashlytics

import io.reactivex.disposables.CompositeDisposable

private const val TAG = "LocalRemotePlayerImpl"
/**
 * Sentinel meaning no saved position; it is passed as startPosition whenever no position was
 * captured.
 */
private const val POSITION_UNDEFINED = -1L

class LocalRemotePlayerImpl(
        val context: Context,
        val localPlayer: AbstractMediaPlayer,
        val remotePlayer: RemoteMediaPlayer?
) : LocalRemotePlayer {

    companion object {
        /**
         * Builds the usual pairing: an ExoPlayer-based local player with its own native equalizer,
         * and a Google Cast remote player.
         */
        fun create(context: Context): LocalRemotePlayerImpl {
            val equalizer = AndroidNativeEqualizer()
            return LocalRemotePlayerImpl(
                    context,
                    ExoPlayerAdapter(context, equalizer,true),
                    GoogleCastPlayerAdapter(context)
            )
        }
    }

    override var stateListener: PlayerStateListener? = null
    /**
     * Assigning metadataListener immediately replays the local player's current ICY metadata, so a
     * new listener need not wait for the next update.
     */
    override var metadataListener: MetadataListener? = null
        set(value) {
            field = value
            sendMetadataOnSubscription()
        }

    override var remoteConnectionListener: RemoteConnectionListener? = null

    /**
     * A single instance is registered on both players, so events reach the outward listeners
     * whichever player is current.
     */
    private val internalListener = InternalPlayerListener()

    /** where playback currently happens: on the local player or on the remote one */
    private var playbackLocation: LocalRemotePlayer.PlaybackLocation? = null
    /**
     * Set only by updatePlaybackLocation; every forwarding method below dereferences it with !!.
     */
    private var currentPlayer: AbstractMediaPlayer? = null
    private var currentItem: LocalRemotePlayer.ItemInfo? = null

    /** used to restore LocalRemotePlayer state on connection change */
    private var wasPlayingDuringConnectionChange: Boolean = false
    /**
     * The saved values stay at false and POSITION_UNDEFINED except between a CONNECTING or
     * DISCONNECTING event and the event that completes it.
     */
    private var currentPositionDuringConnectionChange: Long = POSITION_UNDEFINED

    private val rxDisposable = CompositeDisposable()

    init {
        // Init with local player
        updatePlaybackLocation(LocalRemotePlayer.PlaybackLocation.LOCAL)
        localPlayer.setOnStateListener(internalListener)
        localPlayer.setOnMetadataListener(internalListener)

        remotePlayer?.apply {
            setOnStateListener(internalListener)
            // The remote player gets no metadata listener, so metadata events come only from
            // localPlayer.
            setOnMetadataListener(null)
        }

        // The subscription starts last, after both players already report to internalListener.
        observeRemotePlayerConnection()
    }

    private fun observeRemotePlayerConnection() {
        remotePlayer?.observeConnectionStatus()?.subscribe({ status ->
            when(status) {
                RemoteMediaPlayer.ConnectionStatus.CONNECTING,
                RemoteMediaPlayer.ConnectionStatus.DISCONNECTING -> {
                    // This is read while the old player is still current, because isPlaying and
                    // currentPosition both go through currentPlayer.
                    wasPlayingDuringConnectionChange = isPlaying
                    currentPositionDuringConnectionChange = currentPosition
                }
                RemoteMediaPlayer.ConnectionStatus.CONNECTED -> {
                    // switchPlayer and the listener must run before the saved values are cleared,
                    // because both read them.
                    switchPlayer(LocalRemotePlayer.PlaybackLocation.REMOTE)
                    remoteConnectionListener?.onConnectionChanged(true, wasPlayingDuringConnectionChange)
                    wasPlayingDuringConnectionChange = false
                    currentPositionDuringConnectionChange = POSITION_UNDEFINED
                }
                RemoteMediaPlayer.ConnectionStatus.NOT_CONNECTED -> {
                    switchPlayer(LocalRemotePlayer.PlaybackLocation.LOCAL)
                    remoteConnectionListener?.onConnectionChanged(false, wasPlayingDuringConnectionChange)
                    wasPlayingDuringConnectionChange = false
                    currentPositionDuringConnectionChange = POSITION_UNDEFINED
                }
                else -> { /* No implementation   */ }
            }
        },
        {
            // A stream error is handled like NOT_CONNECTED: playback falls back to the local
            // player.
            Log.e(TAG, "Error while observing remote player connection", it)
            switchPlayer(LocalRemotePlayer.PlaybackLocation.LOCAL)
            remoteConnectionListener?.onConnectionChanged(false, wasPlayingDuringConnectionChange)
            wasPlayingDuringConnectionChange = false
            currentPositionDuringConnectionChange = POSITION_UNDEFINED
        })?.also {
            // Holding the subscription in rxDisposable lets release end it. When remotePlayer is
            // null, nothing is subscribed or added.
            rxDisposable.add(it)
        }
    }

    private fun sendMetadataOnSubscription() {
        // The local player's metadata would not describe remote playback, so nothing is replayed
        // while the remote player is in use.
        if (!isUsingLocalPlayer) {
            Log.d(TAG, "Not using local player, abort subscription")
            return
        }

        val metadata = localPlayer.icyMetadata

        metadata?.let { metadataListener?.onMetadataUpdate(it) }
    }

    private fun updatePlaybackLocation(newLocation: LocalRemotePlayer.PlaybackLocation) {
        playbackLocation = newLocation

        // When REMOTE is chosen, currentPlayer becomes whatever remotePlayer holds, including
        // null.
        currentPlayer = when (newLocation) {
            LocalRemotePlayer.PlaybackLocation.LOCAL -> localPlayer
            LocalRemotePlayer.PlaybackLocation.REMOTE -> remotePlayer
        }
    }

    override val currentPosition: Long
        get() = currentPlayer!!.currentPosition

    override val duration: Long
        get() = currentPlayer!!.duration

    override val isBuffering: Boolean
        get() = currentPlayer!!.isBuffering

    override val isPlaying: Boolean
        get() = currentPlayer!!.isPlaying

    override fun initEqualizer() {
        localPlayer.initEqualizer()
    }

    override val isUsingLocalPlayer: Boolean
        get() = playbackLocation == LocalRemotePlayer.PlaybackLocation.LOCAL

    override fun pause() {
        currentPlayer!!.pause()
    }

    override fun play() {
        currentPlayer!!.play()
    }

    /**
     * The item is stored even when it is null. After a null item, switchPlayer has nothing to
     * replay and prepareDataSource only resets.
     */
    override fun prepareDataSource(itemToPlay: LocalRemotePlayer.ItemInfo?) {
        currentItem = itemToPlay
        currentPlayer!!.apply {
            reset()
            if (itemToPlay == null) return
            setDataSource(itemToPlay.streamToPlay, itemToPlay.title, itemToPlay.subtitle, itemToPlay.imageUrl)
            try {
                // A new item always starts playing at once, with no saved start position.
                prepareAsync(shouldAutoPlay = true, startPosition = POSITION_UNDEFINED)
            } catch (e: UnsupportedStreamTypeException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // The error is reported with the same fixed tag and values whichever player is
                // current.
                stateListener?.onError("LOCAL", 777, e.exoplayerContentType)
            }
        }
    }

    override fun release() {
        localPlayer.release()
        remotePlayer?.release()
        // clear drops the connection subscription, so no later status can switch players on
        // released instances.
        rxDisposable.clear()
    }

    override fun reset() {
        currentPlayer!!.reset()
    }

    override fun seekTo(position: Long) {
        currentPlayer!!.seekTo(position)
    }

    override fun seekToDefaultPosition() {
        currentPlayer!!.seekToDefaultPosition()
    }

    override fun setEqualizerPreset(itemIndex: Short) {
        localPlayer.setEqualizerPreset(itemIndex)
    }

    override fun setVolume(volume: Float) {
        currentPlayer!!.setVolume(volume)
    }

    override fun stop() {
        // Stopping is done through reset, the same call as reset().
        currentPlayer!!.reset()
    }

    override fun switchPlayer(newLocation: LocalRemotePlayer.PlaybackLocation) {
        FirebaseCrashlytics.getInstance().log("Changing LocalRemotePlayer  from=$playbackLocation  to=$newLocation")

        // The old player is reset before currentPlayer changes, because afterwards it can no
        // longer be reached through currentPlayer.
        currentPlayer!!.reset()

        updatePlaybackLocation(newLocation)

        currentItem?.also { item ->
            currentPlayer!!.apply {
                setDataSource(item.streamToPlay, item.title, item.subtitle, item.imageUrl)
                try {
                    // Example: if playback was on at 42000 when CONNECTING arrived, the new player
                    // prepares with autoplay at 42000. Called directly, outside a connection
                    // change, it gets false and POSITION_UNDEFINED, so it does not autoplay.
                    prepareAsync(shouldAutoPlay = wasPlayingDuringConnectionChange, startPosition = currentPositionDuringConnectionChange)
                } catch (e: UnsupportedStreamTypeException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    stateListener?.onError("LOCAL", 777, e.exoplayerContentType)
                }
            }
        }
    }


    /**
     * An inner class, so it can read the outer class's listeners and isPlaying.
     */
    inner class InternalPlayerListener : AbstractMediaPlayer.OnStateListener, AbstractMediaPlayer.OnMetadataListener {
        override fun onBufferingChanged(isBuffering: Boolean) {
            stateListener?.onBufferingChanged(isBuffering)
        }

        override fun onCompletion() {
            stateListener?.onCompletion()
        }

        override fun onError(playerTag: String, errorType: Int, errorCode: Int) {
            stateListener?.onError(playerTag, errorType, errorCode)
        }

        override fun onMetadataUpdate(metadata: String) {
            metadataListener?.onMetadataUpdate(metadata)
        }

        override fun onPlayPauseChanged() {
            // The play state is read from currentPlayer at callback time rather than passed in by
            // the player.
            stateListener?.onPlayPauseChanged(isPlaying)
        }

        override fun onPrepared() {
            stateListener?.onPrepared()
        }

        override fun onSeekComplete() {
            stateListener?.onSeekComplete()
        }

    }
}
