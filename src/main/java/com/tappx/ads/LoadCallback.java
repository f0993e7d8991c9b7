/*
 * Receives the outcome of a rewarded-ad load. On success it stores the ad in the owning wrapper
 * and then notifies the listener; on failure it only notifies.
 */
package com.tappx.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class LoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdWrapper owner;

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        if (RewardedAdWrapper.getListener(this.owner) != null) {
            RewardedAdWrapper.getListener(this.owner).onLoadFailed(this.owner);
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        super.onAdLoaded(ad);
        // The ad is stored first so that a listener calling show() from onLoaded finds it, instead
        // of show() returning silently with no ad.
        RewardedAdWrapper.setRewardedAd(this.owner, ad);
        if (RewardedAdWrapper.getListener(this.owner) != null) {
            RewardedAdWrapper.getListener(this.owner).onLoaded(this.owner);
        }
    }

    public LoadCallback(RewardedAdWrapper owner) {
        this.owner = owner;
    }
}
