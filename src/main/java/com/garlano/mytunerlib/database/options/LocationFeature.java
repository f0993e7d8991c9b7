/*
 * A ZeroArgSupport subtype that keeps one shared instance, created when the class loads.
 */
package com.garlano.mytunerlib.database.options;

public final class LocationFeature extends ZeroArgSupport {

    public static final LocationFeature instance = new LocationFeature();

    public LocationFeature() {
        super(0);
    }
}
