// Stand-in for the Chartboost SDK's entry class (com.chartboost.sdk.Chartboost), not served by the registries here: only its version is asked for.
package com.chartboost.sdk;

public final class Chartboost {
    private Chartboost() {
    }

    /** The stand-in's version: no real Chartboost SDK is present. */
    public static String getSDKVersion() {
        return "0.0.0";
    }
}
