package com.appharbr.sdk.engine.mediators.admob.interstitial;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The holder the app hands the SDK for one AdMob interstitial slot; the SDK puts each loaded ad
 * into it, so the app and the SDK look at the same ad.
 */
public class AHAdMobInterstitialAd {
    private InterstitialAd interstitialAd;

    public InterstitialAd getAdMobInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void releaseResources() {
        interstitialAd = null;
    }
}
