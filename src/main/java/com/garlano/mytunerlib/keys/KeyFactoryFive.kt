package com.garlano.mytunerlib.keys

/**
 * Builds the key with index 5 through [PrefKeyBuilder].
 */
object KeyFactoryFive : () -> String {
    override fun invoke(): String {
        // The index 5 is passed to PrefKeyBuilder, which determines the key.
        return PrefKeyBuilder.buildKey(5)
    }
}
