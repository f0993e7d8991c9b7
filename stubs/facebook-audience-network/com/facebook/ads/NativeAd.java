// Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd (not served here): the ad-quality SDK wraps it by class and reads its placement id; it loads no ad.
package com.facebook.ads;

public class NativeAd implements Ad {
    private final String placementId;

    public NativeAd(android.content.Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
