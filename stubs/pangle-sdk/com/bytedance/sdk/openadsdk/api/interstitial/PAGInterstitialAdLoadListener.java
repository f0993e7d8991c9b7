// Stand-in for the Pangle SDK (com.pangle.global:pag-sdk): only the members the ad-quality code calls; it loads no ad.
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onAdLoaded(PAGInterstitialAd interstitialAd);

    void onError(int code, String message);
}
