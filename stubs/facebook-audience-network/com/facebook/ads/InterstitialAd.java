// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd (not served here): the ad-quality SDK finds it by class; it loads no ad.
package com.facebook.ads;

public class InterstitialAd implements Ad {
    private final String placementId;

    public InterstitialAd(android.content.Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
