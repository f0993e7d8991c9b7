package com.tappx.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Forwards provider events to the owning loader's current listeners. Each event is dropped while
 * its listener is null, for example after destroy. Built with an AdMobInterstitial instead, it
 * forwards that wrapper's AdMob interstitial events (see AdMobInterstitial).
 */
public final class InterstitialListener extends AdListener implements RewardedAdProvider.RewardedListener {

    public final InterstitialLoader owner;

    /**
     * Every AdMob forward reads the wrapper's listener at call time. After destroy it is null, so
     * events are dropped.
     */
    public final AdMobInterstitial adMobOwner;

    public InterstitialListener(InterstitialLoader callback)
    {
        super();
        this.owner = callback;
        this.adMobOwner = null;
    }

    public InterstitialListener(AdMobInterstitial parent) {
        this.owner = null;
        this.adMobOwner = parent;
    }

    @Override
    public final void a(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        AdLoader5.AdEventListener listener2 = owner.f;
        if (listener2 != null) {
            listener2.e(owner);
        }
    }

    @Override
    public final void b(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        if (InterstitialLoader.getListener(owner) != null) {
            InterstitialLoader.getListener(owner).a(owner, AdErrorCode.NO_FILL);
        }
    }

    @Override
    public final void c(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        if (InterstitialLoader.getListener(owner) != null) {
            InterstitialLoader.getListener(owner).a(owner);
        }

        // This runs even when no load callback is set. request is assigned before the provider
        // load starts, so it is non-null here.
        owner.d().a(InterstitialLoader.getRequest(owner).f());
    }

    @Override
    public final void d(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        AdLoader5.AdEventListener listener = owner.f;
        if (listener != null) {
            listener.a(owner);
        }
    }

    @Override
    public final void e(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        AdLoader5.AdEventListener listener = owner.f;
        if (listener != null) {
            listener.b(owner);
        }
    }

    @Override
    public final void f(final RewardedAdProvider ad) {
        InterstitialLoader owner = this.owner;
        AdLoader5.AdEventListener listener = owner.f;
        if (listener != null) {
            listener.d(owner);
        }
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
        
        if (AdMobInterstitial.getListener(adMobOwner) != null) {
            AdMobInterstitial.getListener(adMobOwner).onLoaded(adMobOwner);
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
        
        if (AdMobInterstitial.getListener(adMobOwner) != null) {
            AdMobInterstitial.getListener(adMobOwner).onFailed(adMobOwner);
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
        
        if (AdMobInterstitial.getListener(adMobOwner) != null) {
            AdMobInterstitial.getListener(adMobOwner).onClicked(adMobOwner);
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
        
        if (AdMobInterstitial.getListener(adMobOwner) != null) {
            AdMobInterstitial.getListener(adMobOwner).onClosed(adMobOwner);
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
        
        if (AdMobInterstitial.getListener(adMobOwner) != null) {
            AdMobInterstitial.getListener(adMobOwner).onOpened(adMobOwner);
        }
    }
}
