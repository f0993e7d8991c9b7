// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the ad-quality code calls; it loads no ad.
package com.applovin.mediation.nativeAds;

import android.net.Uri;

public class MaxNativeAd {
    public MaxNativeAdImage getIcon() { return null; }
    public String getAdvertiser() { return null; }
    public String getBody() { return null; }
    public String getCallToAction() { return null; }
    public float getMediaContentAspectRatio() { return 0f; }
    public String getTitle() { return null; }

    public static class MaxNativeAdImage {
        public Uri getUri() { return null; }
    }
}
