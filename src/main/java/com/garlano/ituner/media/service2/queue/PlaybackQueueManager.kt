package com.garlano.ituner.media.service2.queue

import com.garlano.ituner.media.service2.session.mapping.MediaServiceMediaId

/**
 * The items that skipping next and previous move through, with the position of the one playing.
 */
class PlaybackQueueManager {
    private var queue: List<MediaServiceMediaId?> = emptyList()
    private var currentIndex = -1

    val hasNext: Boolean
        @Synchronized get() = currentIndex >= 0 && currentIndex < queue.size - 1

    val hasPrevious: Boolean
        @Synchronized get() = currentIndex > 0 && currentIndex < queue.size

    /**
     * An index outside the queue (-1 when the played item isn't in it) allows no skipping.
     */
    @Synchronized
    fun setQueue(mediaIds: List<MediaServiceMediaId?>, currentIndex: Int) {
        queue = mediaIds.toList()
        this.currentIndex = currentIndex
    }

    @Synchronized
    fun skipToNext(): MediaServiceMediaId? {
        if (!hasNext) return null
        currentIndex++
        return queue[currentIndex]
    }

    @Synchronized
    fun skipToPrevious(): MediaServiceMediaId? {
        if (!hasPrevious) return null
        currentIndex--
        return queue[currentIndex]
    }
}
