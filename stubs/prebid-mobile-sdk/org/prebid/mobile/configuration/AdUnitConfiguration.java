// Stand-in for the Prebid Mobile SDK (org.prebid:prebid-mobile-sdk): only the members the ad-quality code calls; it runs no auction and loads no ad.
package org.prebid.mobile.configuration;

import org.prebid.mobile.AdSize;

import java.util.HashSet;

public class AdUnitConfiguration {
    private final HashSet<AdSize> sizes = new HashSet<>();

    public HashSet<AdSize> getSizes() {
        return sizes;
    }
}
