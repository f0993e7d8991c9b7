// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAdExtendedListener (not served here): the interstitial callbacks plus activity and reward ones.
package com.facebook.ads;

public interface InterstitialAdExtendedListener extends InterstitialAdListener {
    void onInterstitialActivityDestroyed();

    void onRewardedAdCompleted();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();
}
