// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk): only the members the ad-quality code calls; it loads no ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
    default void onRewardedVideoStarted(MaxAd ad) {}
    default void onRewardedVideoCompleted(MaxAd ad) {}
}
