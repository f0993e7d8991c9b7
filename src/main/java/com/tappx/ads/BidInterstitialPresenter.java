/*
 * Presents an interstitial from a bid response. loadBid configures tracking, marks the ad not
 * skippable and starts an InterstitialLoader, whose events BidLoaderListener forwards to the
 * renderer listener. refresh shows the loaded interstitial and release destroys the loader;
 * BidPresenterFactory creates this presenter only for AdConfig responses.
 */
package com.tappx.ads;

import android.content.Context;

public class BidInterstitialPresenter extends AdPresenter {
    private RendererListener presenterListener;
    private InterstitialLoader interstitialLoader;
    private InterstitialLoader.Listener loaderListener = new BidLoaderListener(this);

    public BidInterstitialPresenter(SdkSession session) {
        super(session);
    }

    public static RendererListener getPresenterListener(BidInterstitialPresenter presenter) {
        return presenter.presenterListener;
    }

    @Override
    public void startWith(Context context, RendererListener listener, AdResponseData responseData) {
        // The cast holds when the presenter comes from BidPresenterFactory, which accepts only
        // AdConfig; any other response type throws ClassCastException.
        loadBid(context, listener, (AdConfig) responseData);
    }

    public void loadBid(Context context, RendererListener listener, AdConfig adResponse) {
        this.presenterListener = listener;
        getTracker().configure(adResponse.getTrackers());

        adResponse.setSkippable(false);

        // A new loader is created on each call, and its listener is set before load so that
        // callbacks raised during loading are delivered.
        interstitialLoader = new InterstitialLoader(context, LoaderDependencies.getInstance().create(context));
        interstitialLoader.setListener(this.loaderListener);
        interstitialLoader.load(adResponse);
    }

    @Override
    public void refresh() {
        if (interstitialLoader != null) {
            // show is called with null, and nothing happens if no bid was loaded or after release.
            interstitialLoader.show(null);
        }
    }

    @Override
    public void release() {
        if (interstitialLoader != null) {
            interstitialLoader.destroy();
            interstitialLoader = null;
        }
    }

    public static class BidPresenterFactory implements RendererCandidate {
        private final SdkSession session;

        public BidPresenterFactory(SdkSession session) {
            this.session = session;
        }

        @Override
        public boolean accepts(AdResponseData response) {
            return response instanceof AdConfig;
        }

        @Override
        public AdPresenter create() {
            return new BidInterstitialPresenter(this.session);
        }
    }
}
