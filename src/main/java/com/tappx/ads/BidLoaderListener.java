/*
 * Translates InterstitialLoader events into renderer listener calls for its presenter. On each
 * event it reads the listener through the presenter's static accessor and skips the call while
 * none is set. Loaded, closed and ready map one to one, timeout and failure both become
 * INTERNAL_ERROR, ad-ready hands over the presenter itself, and idle is dropped.
 */
package com.tappx.ads;

public final class BidLoaderListener implements InterstitialLoader.Listener {
    public final BidInterstitialPresenter owner;

    public BidLoaderListener(BidInterstitialPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public final void onLoaded() {
        BidInterstitialPresenter owner = this.owner;
        if (BidInterstitialPresenter.getPresenterListener(owner) != null) {
            BidInterstitialPresenter.getPresenterListener(owner).onLoaded();
        }
    }

    @Override
    public final void onClosed() {
        BidInterstitialPresenter owner = this.owner;
        if (BidInterstitialPresenter.getPresenterListener(owner) != null) {
            BidInterstitialPresenter.getPresenterListener(owner).onClosed();
        }
    }

    @Override
    public final void onTimeout() {
        BidInterstitialPresenter owner = this.owner;
        if (BidInterstitialPresenter.getPresenterListener(owner) != null) {
            // A timeout is not told apart from a failure, so the listener sees the same
            // INTERNAL_ERROR code for both.
            BidInterstitialPresenter.getPresenterListener(owner).onError(AdErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public final void onFailed() {
        BidInterstitialPresenter owner = this.owner;
        if (BidInterstitialPresenter.getPresenterListener(owner) != null) {
            BidInterstitialPresenter.getPresenterListener(owner).onError(AdErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public final void onReady() {
        BidInterstitialPresenter owner = this.owner;
        if (BidInterstitialPresenter.getPresenterListener(owner) != null) {
            BidInterstitialPresenter.getPresenterListener(owner).onReady();
        }
    }

    @Override
    public final void onAdReady() {
        BidInterstitialPresenter owner = this.owner;
        if (BidInterstitialPresenter.getPresenterListener(owner) != null) {
            // Passing the presenter gives the listener the instance whose refresh shows the ad.
            BidInterstitialPresenter.getPresenterListener(owner).onPresenterReady(owner);
        }
    }
}
