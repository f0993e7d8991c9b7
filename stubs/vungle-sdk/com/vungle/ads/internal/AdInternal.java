// Stand-in for the Vungle (Liftoff Monetize) SDK (com.vungle:vungle-ads): only the members the ad-quality code calls; it loads no ad.
package com.vungle.ads.internal;

import com.vungle.ads.internal.model.AdPayload;

public class AdInternal {
    private AdPayload advertisement;

    public AdPayload getAdvertisement() {
        return advertisement;
    }
}
