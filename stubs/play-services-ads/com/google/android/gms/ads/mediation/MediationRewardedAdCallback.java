// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): loads no ad.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.rewarded.RewardItem;

/** What a mediation adapter tells Google Mobile Ads about the rewarded ad it shows. */
public interface MediationRewardedAdCallback {
    void onUserEarnedReward(RewardItem rewardItem);
}
