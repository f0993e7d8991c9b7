/*
 * Starts an ActivityAdLauncher on a CacheableAdUnit's URL, with launch settings copied from that
 * unit, and passes the launcher's lifecycle callbacks on to the RendererListener given to start.
 * start must run before any callback arrives, because the nested AdControllerListener reads the
 * listener and AdPresenter fields that start stores. stop drops the launcher, so a later pause
 * does nothing until start runs again.
 */
package com.tappx.ads;

import android.content.Context;

public class AdController {

    private ActivityAdLauncher adView;
    private AdPresenter.RendererListener listener;
    private AdPresenter adListener;
    private CacheableAdUnit adRequest;

    private final Context context;

    /**
     * One listener per controller, attached to every launcher this controller creates, so
     * callbacks always read this controller's current listener fields.
     */
    private ActivityLauncher.LaunchListener eventListener = new AdControllerListener(this);

    public AdController(Context context) {
        this.context = context;
    }

    public void start(CacheableAdUnit adRequest, AdPresenter.RendererListener listener,
                      AdPresenter adListener) {
        this.adRequest = adRequest;
        this.listener = listener;
        this.adListener = adListener;

        // Each start creates a new launcher and attaches the listener to it before it is started.
        adView = new ActivityAdLauncher();
        adView.setListener(eventListener);

        // The placement comes from the unit's ad type, and toOrientation turns the unit's integer
        // orientation into a Category.
        Placement position = PlacementFactory.fromType(adRequest.getAdType());
        AdSettings3 config = new AdSettings3()
                .setIndex(adRequest.getPriority())
                .setClosable(adRequest.isSecure())
                .setWidth(adRequest.getRetryCount())
                .setHeight(adRequest.getWeight())
                .setSkippable(adRequest.isEnabled())
                .setMute(adRequest.isCached())
                .setCategory(toOrientation(adRequest.getOrientation()))
                .setPosition(position);
        adView.start(context, adRequest.getUrl(),config);
    }

    // 1 is portrait, 2 is landscape, anything else means any orientation
    private Category toOrientation(int orientation) {
        switch (orientation) {
            case 2:
                return Category.LANDSCAPE;
            case 1:
                return Category.PORTRAIT;
            default:
                return Category.ANY;
        }
    }

    public void stop() {
        // Null-guarded, so stop can run before start or twice in a row; clearing the field also
        // turns pause into a no-op.
        if (adView != null) adView.stop();
        adView = null;
    }

    public void pause() {
        if (adView != null) adView.launchActivity();
    }


    /**
     * Static accessors through which the nested listener reaches the fields stored by start; they
     * return null if start has not run.
     */
    public static AdPresenter.RendererListener getListener(AdController ad) {
        return ad.listener;
    }

    public static AdPresenter getAdListener(AdController ad) {
        return ad.adListener;
    }

    public final class AdControllerListener implements ActivityLauncher.LaunchListener {
        private final AdController controller;

        public AdControllerListener(AdController controller) {
            this.controller = controller;
        }

        @Override
        public final void onShown() {
            getListener(controller).onShown();
        }

        @Override
        public final void onClicked() {
            getListener(controller).onClicked();
        }

        @Override
        public final void onClosed() {
            getListener(controller).onClosed();
        }

        @Override
        public final void onFailed() {
            // The launcher's failure callback carries no detail, so every failure reaches the
            // renderer as INTERNAL_ERROR.
            getListener(controller).onError(AdErrorCode.INTERNAL_ERROR);
        }

        @Override
        public final void onReady() {
            AdController ad = controller;
            // The AdPresenter stored by start is handed back to the renderer together with the
            // ready signal.
            getListener(ad).onReady(getAdListener(ad));
        }
    }
}
