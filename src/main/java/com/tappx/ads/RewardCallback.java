/*
 * Forwards the earned-reward event to the wrapper's listener when one is set. The RewardItem is
 * not passed on, so listeners learn only that a reward was earned.
 */
package com.tappx.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardCallback implements OnUserEarnedRewardListener {
    public final RewardedAdWrapper owner;

    @Override
    public final void onUserEarnedReward(RewardItem reward) {
        if (RewardedAdWrapper.getListener(this.owner) != null) {
            RewardedAdWrapper.getListener(this.owner).onRewarded(this.owner);
        }
    }

    public RewardCallback(RewardedAdWrapper owner) {
        this.owner = owner;
    }
}
