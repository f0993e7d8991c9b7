package com.garlano.mytunerlib.config

/**
 * Returns the resource map held by [ResourceHolder.map].
 */
object CachedMapProvider : () -> Map<*, *> {
    /**
     * Reads the holder's current value on every call rather than keeping a copy.
     */
    override fun invoke(): Map<*, *> = ResourceHolder.map.value
}
