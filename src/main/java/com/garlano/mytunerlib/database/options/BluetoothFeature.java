/*
 * A ZeroArgSupport subtype that keeps one shared instance, created when the class loads.
 */
package com.garlano.mytunerlib.database.options;

public final class BluetoothFeature extends ZeroArgSupport {

    public static final BluetoothFeature instance = new BluetoothFeature();

    public BluetoothFeature() {
        super(0);
    }
}
