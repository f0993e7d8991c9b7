package com.tappx.ads;

/**
 * Makes the interstitial of the mediated network an AdData2 unit names (AdMob's).
 */
public class AdConfig4 {

    public Interstitial createInterstitial() {
        return new AdMobInterstitial2();
    }
}
