/*
 * Loads and shows an interstitial through a RewardedAdProvider taken from the config. Provider
 * events come back through an InterstitialListener, which reads this loader's listener, request
 * and f through the static accessors. Calls go in the order load, then show, then destroy.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialLoader extends AdLoader5 {

    private final AdConfig4 config;

    private AdData2 request;

    private RewardedAdProvider activeAd;

    /**
     * One per loader, and it routes every provider callback back to this instance.
     */
    private RewardedAdProvider.RewardedListener adListener = new InterstitialListener(this);

    private LoadCallback listener;

    public static LoadCallback getListener(InterstitialLoader loader) {
        return loader.listener;
    }

    public static AdData2 getRequest(InterstitialLoader loader) {
        return loader.request;
    }

    public InterstitialLoader(final AdContext adContext, final AdConfig4 config)
    {
        super(adContext);
        this.config = config;
    }

    @Override
    public void b(final Context context, final LoadCallback loadCallback, final AdResponseData response) {
        // The cast relies on InterstitialFactory.accepts having matched only AdData2 responses.
        load(context, loadCallback, (AdData2) response);
    }

    public void load(final Context context, final LoadCallback listener, final AdData2 data) {
        this.listener = listener;

        // A non-Activity context fails at once with DEVELOPER_ERROR and leaves request and
        // activeAd unchanged.
        if (!(context instanceof Activity))
        {
            listener.a(this, AdErrorCode.DEVELOPER_ERROR);
            return;
        }

        final String productId = data.j();
        // Set before the provider load, so that InterstitialListener.c can read it through
        // getRequest.
        this.request = data;
        this.activeAd = config.b();
        activeAd.a((Activity) context, productId, adListener);
    }

    @Override
    public void show(final AdEventListener listener, final MacroTracker ignored) {
        this.f = listener;

        // If no provider was loaded, this only stores the event listener.
        if (activeAd != null) {
            activeAd.show();
        }
    }

    @Override
    public void destroy() {
        if (activeAd != null) {
            activeAd.destroy();
        }
        // After both are nulled, InterstitialListener drops any later provider events.
        listener = null;
        f = null;
    }

    public static class InterstitialFactory implements AdFactory {

        private final AdContext adContext;

        private final AdConfig4 config;

        public InterstitialFactory(final AdContext adContext, final AdConfig4 config)
        {
            super();
            this.adContext = adContext;
            this.config = config;
        }

        @Override
        public boolean accepts(AdResponseData response) {
            return response instanceof AdData2;
        }

        @Override
        public AdLoader5 create() {
            return new InterstitialLoader(adContext, config);
        }
    }
}
