/*
 * Defines the player contract the app drives, independent of the playback engine. The caller sets
 * a stream URL, prepares it with auto-play and a start position, and then plays, pauses, seeks and
 * adjusts volume and equalizer. It finishes with reset or release, and state and metadata
 * listeners report back.
 */
package com.garlano.mytunercustomplayer

interface AbstractMediaPlayer {
    val currentPosition: Long
    val duration: Long
    val icyMetadata: String?
    val isPlaying: Boolean
    val isBuffering: Boolean
    fun setDataSource(streamUrl: String, metaTitle: String, metaSubtitle: String, metaImageUrl: String)
    /**
     * ExoPlayerAdapter treats a negative startPosition as the stream's default position.
     */
    fun prepareAsync(shouldAutoPlay: Boolean, startPosition: Long)
    fun initEqualizer()
    fun setEqualizerPreset(preset: Short)
    fun play()
    fun pause()
    fun seekTo(millis: Long)
    fun seekToDefaultPosition()
    fun setVolume(volume: Float)
    fun release()
    fun reset()
    fun setOnStateListener(listener: OnStateListener?)
    fun setOnMetadataListener(listener: OnMetadataListener?)

    interface OnStateListener {
        fun onPlayPauseChanged()
        fun onBufferingChanged(isBuffering: Boolean)
        fun onPrepared()
        fun onCompletion()
        fun onError(playerTag: String, errorType: Int, errorCode: Int)

        fun onSeekComplete()
    }

    fun interface OnMetadataListener {
        fun onMetadataUpdate(metadata: String)
    }
}
