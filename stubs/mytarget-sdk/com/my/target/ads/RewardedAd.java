// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): its rewarded ad, only what the ad-quality code names; it loads no ad.
package com.my.target.ads;

import com.my.target.common.models.IAdLoadingError;

public class RewardedAd {

    private RewardedAdListener listener;

    public RewardedAdListener getListener() {
        return listener;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    /** The mediation network that served the ad; null here. */
    public String getAdSource() {
        return null;
    }

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(IAdLoadingError error, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);

        void onDisplay(RewardedAd ad);
    }
}
