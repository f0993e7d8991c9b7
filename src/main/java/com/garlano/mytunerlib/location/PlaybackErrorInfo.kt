/*
 * Holds a failed playback's position, duration and stage with its throwable and an optional index,
 * compared by value over all five fields.
 */
package com.garlano.mytunerlib.location

class PlaybackErrorInfo(
    override val position: Long,
    val throwable: Throwable,
    override val duration: Long,
    override val stage: String?,
    val currentIndex: Long?,
) : PlaybackInfo() {
    /**
     * Fields are checked in declaration order and the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PlaybackErrorInfo) {
            return false
        }
        if (position != other.position) {
            return false
        }
        if (throwable != other.throwable) {
            return false
        }
        if (duration != other.duration) {
            return false
        }
        if (stage != other.stage) {
            return false
        }
        if (currentIndex != other.currentIndex) {
            return false
        }
        return true
    }

    /**
     * Each field is folded in as result * 31 + hash, with Int overflow wrapping; a null stage or
     * index adds 0.
     */
    override fun hashCode(): Int {
        var result = position.hashCode()
        result = result * 31 + throwable.hashCode()
        result = result * 31 + duration.hashCode()
        result = result * 31 + (stage?.hashCode() ?: 0)
        result = result * 31 + (currentIndex?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = super.toString()
}
