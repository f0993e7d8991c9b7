/*
 * Relays full-screen events of a loaded rewarded ad to the listener held by the owning wrapper,
 * reading that listener through the wrapper's static accessor on every event. Each handler first
 * calls the base implementation and forwards only when a listener is set, so events that arrive
 * after destroy() has cleared the listener are dropped.
 */
package com.tappx.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenCallback extends FullScreenContentCallback {
    public final RewardedAdWrapper owner;

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        if (RewardedAdWrapper.getListener(this.owner) != null) {
            RewardedAdWrapper.getListener(this.owner).onClicked(this.owner);
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (RewardedAdWrapper.getListener(this.owner) != null) {
            RewardedAdWrapper.getListener(this.owner).onDismissed(this.owner);
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        super.onAdFailedToShowFullScreenContent(error);
        if (RewardedAdWrapper.getListener(this.owner) != null) {
            RewardedAdWrapper.getListener(this.owner).onShowFailed(this.owner);
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        if (RewardedAdWrapper.getListener(this.owner) != null) {
            // An impression is reported through onLoaded, the same listener method the load
            // callback uses, so a listener can receive onLoaded twice for one ad.
            RewardedAdWrapper.getListener(this.owner).onLoaded(this.owner);
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Nothing is forwarded when the ad shows, so listeners learn that it is on screen only
        // through the impression event.
        super.onAdShowedFullScreenContent();
    }

    public FullScreenCallback(RewardedAdWrapper owner) {
        this.owner = owner;
    }
}
