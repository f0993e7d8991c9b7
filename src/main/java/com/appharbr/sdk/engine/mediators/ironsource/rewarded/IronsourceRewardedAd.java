package com.appharbr.sdk.engine.mediators.ironsource.rewarded;

/** An ironSource rewarded placement as the app hands it to AppHarbr for checking. */
public class IronsourceRewardedAd {
    private final String placementId;

    public IronsourceRewardedAd(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
