package com.garlano.ituner.media.player.listeners

/**
 * Interface definition for a callback to be invoked when a change in the internal MediaPlayer
 * state has to be notified.
 */
interface PlayerStateListener {
    /**
     * Called to update status in buffering.
     * @param isBuffering true if media player is buffering.
     */
    fun onBufferingChanged(isBuffering: Boolean)

    /**
     * Called when the end of a media source has been reached during playback.
     */
    fun onCompletion()

    /**
     * Called to indicate an error.
     *
     * @param playerTag the player instance that caused the error
     * @param errorType the type of error that has occurred
     * @param errorCode an extra code to specify the error.
     */
    fun onError(playerTag: String, errorType: Int, errorCode: Int)

    /**
     * Notifies a different play/pause state. The send value [isPlaying] is `true` if the
     * service is currently playing.
     * @param isPlaying is `true` if the service is currently playing.
     */
    fun onPlayPauseChanged(isPlaying: Boolean)

    /**
     * Called when the media file is ready for playback.
     */
    fun onPrepared()

    /**
     * Called to indicate the completion of a seek operation.
     */
    fun onSeekComplete()
}
