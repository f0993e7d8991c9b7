// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the ad-quality code calls; it loads no ad.
package com.applovin.mediation.ads;

public class MaxRewardedAd {
    private final String adUnitId;

    public MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
