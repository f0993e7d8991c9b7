package com.appharbr.sdk.engine.mediators.gam.interstitial;

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

/**
 * The holder the app hands the SDK for one GAM interstitial slot; the SDK puts each loaded ad
 * into it, so the app and the SDK look at the same ad.
 */
public class AHGamInterstitialAd {
    private AdManagerInterstitialAd interstitialAd;

    public AdManagerInterstitialAd getGamInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(AdManagerInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
}
