// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk): only the members the ad-quality code calls; it runs no auction and loads no ad.
package org.prebid.mobile.core;

public final class BuildConfig {
    public static final String VERSION = "0";

    private BuildConfig() {}
}
