/*
 * Captures a playback state with an optional name, position, duration, stage, elapsed time and a
 * set of items, compared by value over every field.
 */
package com.garlano.mytunerlib.location

class PlaybackSnapshot(
    val name: String?,
    override val position: Long,
    override val duration: Long,
    override val stage: String?,
    val elapsed: Long,
    val items: Set<*>,
) : PlaybackInfo() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PlaybackSnapshot) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (position != other.position) {
            return false
        }
        if (duration != other.duration) {
            return false
        }
        if (stage != other.stage) {
            return false
        }
        if (elapsed != other.elapsed) {
            return false
        }
        // Set equality ignores iteration order, so sets with the same elements match whatever
        // their implementation.
        if (items != other.items) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null name seeds the hash with 0; each later field is folded in as result * 31 + hash,
        // with Int overflow wrapping.
        var result = name?.hashCode() ?: 0
        result = result * 31 + position.hashCode()
        result = result * 31 + duration.hashCode()
        result = result * 31 + (stage?.hashCode() ?: 0)
        result = result * 31 + elapsed.hashCode()
        result = result * 31 + items.hashCode()
        return result
    }

    override fun toString(): String = super.toString()
}
