/*
 * Stateless abstract base; its int constructor delegates to the no-argument one, ignoring the
 * value.
 */
package com.garlano.mytunerlib.database3;

public abstract class LocationRequest2 {
    public LocationRequest2() {
    }

    public LocationRequest2(int n) {
        this();
    }
}
