/*
 * Contract for a media player that can play an item either on the device or on a remote target and
 * move between them through switchPlayer. Callers prepare an ItemInfo and then use the play,
 * pause, stop and seek controls. State, metadata and remote-connection events come back through
 * the three listener properties.
 */
package com.garlano.ituner.media.player

import com.garlano.ituner.media.player.listeners.MetadataListener
import com.garlano.ituner.media.player.listeners.PlayerStateListener
import com.garlano.ituner.media.player.listeners.RemoteConnectionListener

interface LocalRemotePlayer {

    enum class PlaybackLocation {
        LOCAL,
        REMOTE
    }

    /**
     * Describes one playable item: the stream source plus the title, subtitle and image shown for
     * it.
     */
    class ItemInfo(val streamToPlay: String,
                   val isSeekable: Boolean,
                   val title: String,
                   val subtitle: String,
                   val imageUrl: String)

    fun prepareDataSource(itemToPlay: ItemInfo?)
    val isPlaying: Boolean
    val isBuffering: Boolean
    fun play()
    fun pause()
    fun stop()
    fun reset()
    fun release()
    var stateListener: PlayerStateListener?
    var metadataListener: MetadataListener?
    var remoteConnectionListener: RemoteConnectionListener?
    val isUsingLocalPlayer: Boolean
    val currentPosition: Long
    val duration: Long
    fun seekTo(position: Long)
    fun seekToDefaultPosition()
    fun setVolume(volume: Float)
    fun setEqualizerPreset(preset: Short)
    fun initEqualizer()
    fun switchPlayer(newLocation: PlaybackLocation)
}
