package com.garlano.ituner.media.player.listeners

/**
 * Interface definition for a callback to be invoked when the metadata of a media file changes.
 */
interface MetadataListener {
    /**
     * Notifies that the send [metadata] is the media file metadata of the current play media file.
     * @param metadata The new metadata received from the player
     */
    fun onMetadataUpdate(metadata: String)
}
