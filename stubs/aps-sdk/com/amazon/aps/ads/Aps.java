// Stand-in for Amazon Publisher Services' com.amazon.aps.ads.Aps: only the version call the ad-quality SDK reads.
package com.amazon.aps.ads;

public final class Aps {
    private Aps() {
    }

    public static String getSdkVersion() {
        return "aps-android-9.10.0";
    }
}
