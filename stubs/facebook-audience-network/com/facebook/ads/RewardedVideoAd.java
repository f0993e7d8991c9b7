// Stand-in for Facebook Audience Network's com.facebook.ads.RewardedVideoAd (not served here): the ad-quality SDK finds it by class; it loads no ad.
package com.facebook.ads;

public class RewardedVideoAd implements Ad {
    private final String placementId;

    public RewardedVideoAd(android.content.Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
