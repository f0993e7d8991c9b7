// Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAdListener (not served here): an interstitial's show and dismiss callbacks.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
