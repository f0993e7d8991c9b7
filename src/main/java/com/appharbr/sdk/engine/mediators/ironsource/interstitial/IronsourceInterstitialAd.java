package com.appharbr.sdk.engine.mediators.ironsource.interstitial;

/** An ironSource interstitial placement as the app hands it to AppHarbr for checking. */
public class IronsourceInterstitialAd {
    private final String placementId;

    public IronsourceInterstitialAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
