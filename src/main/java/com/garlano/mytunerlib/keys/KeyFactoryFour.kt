package com.garlano.mytunerlib.keys

/**
 * Builds the key with index 4 through [PrefKeyBuilder].
 */
object KeyFactoryFour : () -> String {
    override fun invoke(): String {
        // The index 4 is passed to PrefKeyBuilder, which determines the key.
        return PrefKeyBuilder.buildKey(4)
    }
}
