package com.garlano.mytunerlib.keys

/**
 * Builds the key with index 3 through [PrefKeyBuilder].
 */
object KeyFactoryThree : () -> String {
    override fun invoke(): String {
        // The index 3 is passed to PrefKeyBuilder, which determines the key.
        return PrefKeyBuilder.buildKey(3)
    }
}
