package com.garlano.mytunerlib.keys

/**
 * Builds the key with index 1 through [PrefKeyBuilder].
 */
object KeyFactoryOne : () -> String {
    override fun invoke(): String {
        // The index 1 is passed to PrefKeyBuilder, which determines the key.
        return PrefKeyBuilder.buildKey(1)
    }
}
