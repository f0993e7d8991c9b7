// Stand-in for Facebook Audience Network's com.facebook.ads.NativeBannerAd (not served here): the ad-quality SDK wraps it by class and reads its placement id; it loads no ad.
package com.facebook.ads;

public class NativeBannerAd implements Ad {
    private final String placementId;

    public NativeBannerAd(android.content.Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
