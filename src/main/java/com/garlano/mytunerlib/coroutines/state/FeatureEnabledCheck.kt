/*
 * Reports the feature as enabled only when both lazily held flags are true.
 */
package com.garlano.mytunerlib.coroutines.state

import com.garlano.mytunerlib.database.defaults.FeatureFlags

object FeatureEnabledCheck : () -> Boolean {
    /**
     * Anything but true in either flag makes the result false.
     */
    override fun invoke(): Boolean = FeatureFlags.firstLazy.value == true && FeatureFlags.secondLazy.value == true
}
