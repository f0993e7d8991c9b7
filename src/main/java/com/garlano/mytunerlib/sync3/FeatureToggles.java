/*
 * Reports a feature switch that returns false on every call.
 */
package com.garlano.mytunerlib.sync3;

public abstract class FeatureToggles {
    public static final boolean isFeatureEnabled() {
        return false;
    }
}
