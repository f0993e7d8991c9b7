package com.garlano.mytunerlib.keys

/**
 * Builds the key with index 2 through [PrefKeyBuilder].
 */
object KeyFactoryTwo : () -> String {
    override fun invoke(): String {
        // The index 2 is passed to PrefKeyBuilder, which determines the key.
        return PrefKeyBuilder.buildKey(2)
    }
}
