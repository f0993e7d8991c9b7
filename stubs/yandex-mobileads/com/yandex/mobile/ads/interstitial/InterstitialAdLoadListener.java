// Stand-in for the Yandex Mobile Ads SDK (com.yandex.android:mobileads): only the members the ad-quality code calls; it loads no ad.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailedToLoad(AdRequestError error);
}
