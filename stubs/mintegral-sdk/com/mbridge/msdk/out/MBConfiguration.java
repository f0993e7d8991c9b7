// Stand-in for the Mintegral SDK (com.mbridge.msdk.oversea): only the members the ad-quality code calls; it loads no ad.
package com.mbridge.msdk.out;

public final class MBConfiguration {
    public static final String SDK_VERSION = "0";

    private MBConfiguration() {}
}
