package com.garlano.mytunerlib.keys

/**
 * Joins [PrefsConfig.suffixedValue] with itself, separated by an underscore.
 *
 * @param owner The host config object.
 * @return The joined string.
 */
class JoinedKeyOne(
    private val owner: PrefsConfig,
) : () -> String {
    override fun invoke(): String {
        // The same value appears twice; for "a" the result is "a_a".
        return "${owner.suffixedValue}_${owner.suffixedValue}"
    }
}
