// Stand-in for the Vungle (Liftoff Monetize) SDK (com.vungle:vungle-ads): only the members the ad-quality code calls; it loads no ad.
package com.vungle.ads;

import com.vungle.ads.internal.AdInternal;

public abstract class BaseAd {
    private final AdInternal adInternal = new AdInternal();
    private String creativeId;

    public AdInternal getAdInternal() {
        return adInternal;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
