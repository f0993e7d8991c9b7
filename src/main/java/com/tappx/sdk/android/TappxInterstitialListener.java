package com.tappx.sdk.android;

/**
 * The app's listener for an interstitial's load, show, click and dismiss events.
 */
public interface TappxInterstitialListener {

    void onInterstitialLoaded(TappxInterstitial interstitial);

    void onInterstitialLoadFailed(TappxInterstitial interstitial, TappxAdError error);

    void onInterstitialShown(TappxInterstitial interstitial);

    void onInterstitialClicked(TappxInterstitial interstitial);

    void onInterstitialDismissed(TappxInterstitial interstitial);
}
