// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads): only the members the ad-quality code calls; it loads no ad.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdLoadListener {
    void onAdLoaded(RewardedAd rewardedAd);

    void onAdFailedToLoad(AdRequestError error);
}
