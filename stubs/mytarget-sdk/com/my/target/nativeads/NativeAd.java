// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): only the members the ad-quality code calls; it loads no ad.
package com.my.target.nativeads;

import com.my.target.common.BaseAd;
import com.my.target.nativeads.banners.NativeBanner;

public class NativeAd extends BaseAd {
    private NativeBanner banner;

    /** The loaded ad's assets; null until an ad is loaded (the stand-in loads none). */
    public NativeBanner getBanner() {
        return banner;
    }

    /** The name of the network that served the loaded ad; null until an ad is loaded (the stand-in loads none). */
    public String getAdSource() {
        return null;
    }
}
