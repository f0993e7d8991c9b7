/*
 * Receives loader results for one InterstitialAdapter and writes them into it through its static
 * accessors. Load results are ignored once the adapter is destroyed. A successful load replaces
 * and stores the presenter, notifies the app and may show the ad at once.
 */
package com.tappx.ads;

/**
 * Aggregates the interstitial ad loaded/failed callbacks and delegates them to the owning ad.
 */
public final class InterstitialListenerAdapter implements AdLoader4.AdLoaderListener {
    public final InterstitialAdapter adapter;

    public InterstitialListenerAdapter(final InterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdLoaded(final AdResponseData response, final AdPresenter interstitial) {
        final InterstitialAdapter adapter = this.adapter;

        if (adapter.destroyed) {
            return;
        }

        adapter.setAutoShow(response.isAutoShow());
        InterstitialAdapter.setCurrentAd(adapter, response);
        // The previous presenter is destroyed before the new one is stored, so at most one is held
        // at a time.
        InterstitialAdapter.releaseControllerOf(adapter);

        InterstitialAdapter.setController(adapter, interstitial);
        // This is read before dispatchLoaded because notifyLoaded clears the skip flag. If the
        // flag is set, the load is silent and auto-show is suppressed as well.
        final boolean autoShow = InterstitialAdapter.isAutoShowEnabled(adapter) && !InterstitialAdapter.isSkipNext(adapter);

        InterstitialAdapter.dispatchLoaded(adapter);

        if (autoShow) {
            adapter.show();
        }
    }

    @Override
    public final void onAdFailed(final AdErrorCode error) {
        final InterstitialAdapter adapter = this.adapter;

        if (adapter.destroyed) {
            return;
        }

        InterstitialAdapter.dispatchLoadFailed(adapter, adapter.toAdError(error));
    }

    @Override
    public final void onAdClicked(final AdResponseData response) {
        final InterstitialAdapter adapter = this.adapter;
        // Clicks and dismissals are forwarded even after destroy; only a cleared listener stops
        // them.
        if (InterstitialAdapter.getListener(adapter) != null) {
            InterstitialAdapter.getListener(adapter).onInterstitialClicked(InterstitialAdapter.getInterstitial(adapter));
        }
    }

    @Override
    public final void onAdDismissed(final AdResponseData response) {
        final InterstitialAdapter adapter = this.adapter;
        if (InterstitialAdapter.getListener(adapter) != null) {
            InterstitialAdapter.getListener(adapter).onInterstitialDismissed(InterstitialAdapter.getInterstitial(adapter));
        }
    }
}
