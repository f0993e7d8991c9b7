// Stand-in for Google Mobile Ads' rewarded interstitial ad (com.google.android.gms:play-services-ads): none is ever loaded.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

public abstract class RewardedInterstitialAd {
    public abstract String getAdUnitId();

    public abstract ResponseInfo getResponseInfo();

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
