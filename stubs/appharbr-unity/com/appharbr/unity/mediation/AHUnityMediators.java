// Stand-in for the ad-quality SDK's Unity plugin (com.appharbr.unity.mediation.AHUnityMediators): the app is no Unity game, so no Unity version.
package com.appharbr.unity.mediation;

public final class AHUnityMediators {
    private AHUnityMediators() {
    }

    public static String getUnityVersion() {
        return null;
    }
}
