package com.garlano.mytunerlib.keys

/**
 * Joins [PrefsConfig.firstValue] with itself, separated by an underscore.
 *
 * @param owner The host config object.
 * @return The joined string.
 */
class JoinedKeyTwo(
    private val owner: PrefsConfig,
) : () -> String {
    override fun invoke(): String {
        // The same value appears twice; for "x" the result is "x_x".
        return "${owner.firstValue}_${owner.firstValue}"
    }
}
