/*
 * A ZeroArgSupport subtype with one shared instance created at class load.
 */
package com.garlano.mytunerlib.database.options;

public final class WifiFeature extends ZeroArgSupport {

    public static final WifiFeature instance = new WifiFeature();

    public WifiFeature() {
        super(0);
    }
}
