package com.tappx.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Listener for interstitial ad events provided by the AdMobInterstitial class.
 * Extends AdListener to forward interstitial ad events.
 *
 * @see AdMobInterstitial
 * @see #onAdLoaded()
 * @see #onAdFailedToLoad(LoadAdError)
 */
public final class InterstitialListener extends AdListener {

    /**
     * Every forward reads the owner's listener at call time. After destroy it is null, so events
     * are dropped.
     */
    public final AdMobInterstitial owner;

    public InterstitialListener(AdMobInterstitial parent) {
        this.owner = parent;
    }

    /**
     * Callback method called when an interstitial ad is successfully loaded.
     * Notifies the listener of the successful ad load.
     *
     * @see Interstitial.InterstitialListener2#onLoaded(Interstitial)
     */
    @Override public final void onAdLoaded() {
        // The superclass runs first, then the load is forwarded with the wrapper as the source.
        super.onAdLoaded();
        
        if (AdMobInterstitial.getListener(owner) != null) {
            AdMobInterstitial.getListener(owner).onLoaded(owner);
        }
    }

    /**
     * Callback method called when an interstitial ad fails to load.
     * Notifies the listener of the failed ad load attempt.
     *
     * @param error The ad loading error details.
     * @see Interstitial.InterstitialListener2#onFailed(Interstitial)
     */
    @Override public final void onAdFailedToLoad(LoadAdError error) {
        // The error details are not passed on; the listener receives only the wrapper.
        super.onAdFailedToLoad(error);
        
        if (AdMobInterstitial.getListener(owner) != null) {
            AdMobInterstitial.getListener(owner).onFailed(owner);
        }
    }

    /**
     * Callback method called when the interstitial ad is clicked.
     * Notifies the listener of the ad click.
     *
     * @see Interstitial.InterstitialListener2#onClicked(Interstitial)
     */
    @Override public final void onAdClicked() {
        super.onAdClicked();
        
        if (AdMobInterstitial.getListener(owner) != null) {
            AdMobInterstitial.getListener(owner).onClicked(owner);
        }
    }

    /**
     * Callback method called when the interstitial ad is closed.
     * Notifies the listener of the ad closure.
     *
     * @see Interstitial.InterstitialListener2#onClosed(Interstitial)
     */
    @Override public final void onAdClosed() {
        super.onAdClosed();
        
        if (AdMobInterstitial.getListener(owner) != null) {
            AdMobInterstitial.getListener(owner).onClosed(owner);
        }
    }

    /**
     * Callback method called whenever an ad impression is recorded for the interstitial ad.
     * No further action is taken.
     */
    @Override public final void onAdImpression() {
        // Impressions are not forwarded to the listener.
        super.onAdImpression();
    }

    /**
     * Callback method called when the interstitial ad is opened.
     * Notifies the listener of the ad opening.
     *
     * @see Interstitial.InterstitialListener2#onOpened(Interstitial)
     */
    @Override public final void onAdOpened() {
        super.onAdOpened();
        
        if (AdMobInterstitial.getListener(owner) != null) {
            AdMobInterstitial.getListener(owner).onOpened(owner);
        }
    }

}
