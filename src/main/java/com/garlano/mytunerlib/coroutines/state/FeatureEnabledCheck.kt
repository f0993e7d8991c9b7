/*
 * Returns true only when FeatureFlags.primary and FeatureFlags.secondary are both true.
 */
package com.garlano.mytunerlib.coroutines.state

import com.garlano.mytunerlib.config.features.FeatureFlags

object FeatureEnabledCheck : () -> Boolean {
    override fun invoke(): Boolean = FeatureFlags.primary.value && FeatureFlags.secondary.value
}
