package com.appharbr.sdk.engine.mediators.gam.rewarded;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The holder the app hands the SDK for one GAM rewarded slot; the SDK puts each loaded ad into
 * it, so the app and the SDK look at the same ad.
 */
public class AHGamRewardedAd {
    private RewardedAd rewardedAd;

    public RewardedAd getGamRewardedAd() {
        return rewardedAd;
    }

    public void setRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }
}
