// Stand-in for ironSource's com.ironsource.mediationsdk.utils.IronSourceUtils: only the version call.
package com.ironsource.mediationsdk.utils;

public final class IronSourceUtils {
    private IronSourceUtils() {}

    public static String getSDKVersion() { return "8.4.0"; }
}
