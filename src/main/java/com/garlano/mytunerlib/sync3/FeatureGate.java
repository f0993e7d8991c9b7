/*
 * Tests whether a long is zero or more: 0 gives true, -1 gives false.
 */
package com.garlano.mytunerlib.sync3;

public abstract class FeatureGate {
    public static final boolean isNonNegative(long value) {
        return value >= 0;
    }
}
