// Stand-in for the Vungle (Liftoff Monetize) SDK (com.vungle:vungle-ads): only the members the ad-quality code calls; it loads no ad.
package com.vungle.ads;

public class NativeAd extends BaseAd {
    private String adTitle;
    private String adBodyText;
    private String adCallToActionText;
    private Double adStarRating;
    private String adSponsoredText;

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdBodyText() {
        return adBodyText;
    }

    public String getAdCallToActionText() {
        return adCallToActionText;
    }

    public Double getAdStarRating() {
        return adStarRating;
    }

    public String getAdSponsoredText() {
        return adSponsoredText;
    }
}
