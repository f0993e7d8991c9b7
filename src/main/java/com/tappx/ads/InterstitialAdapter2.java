/*
 * Loads and shows a full-screen interstitial for AdData2 ad units, bridging its events to a
 * RendererListener. The Factory claims AdData2 units and builds adapters that share one AdConfig4
 * provider, which supplies a new Interstitial for each load. startLoad stores the listener and
 * data, then loads with the Activity; InterstitialListener reads them back through the static
 * accessors to track the load and forward load, fail, open, close and click events. refresh shows
 * the loaded interstitial and destroy releases it.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAdapter2 extends AdPresenter {
    private final AdConfig4 provider;
    private RendererListener listener;
    private AdData2 adData;

    private Interstitial interstitial;

    public InterstitialAdapter2(AdContext adContext, AdConfig4 provider) {
        super(adContext);
        this.provider = provider;
    }

    @Override
    public void load(Context context, RendererListener listener, AdUnit adData) {
        // Callers must pass an AdData2 unit; any other type fails the cast with
        // ClassCastException.
        startLoad(context, listener, (AdData2) adData);
    }

    @Override
    public long getExpiry(AdUnit adData) {
        return expiryFor((AdData2) adData);
    }

    public void startLoad(Context context, RendererListener listener, AdData2 adData) {
        // Listener and data are saved before the Activity check, so even the failure path has a
        // listener to report to.
        this.listener = listener;
        String unitId = adData.getUnitId();
        this.adData = adData;

        // An interstitial needs an Activity; any other context fails right away with NO_FILL and
        // no new interstitial is created.
        if (!(context instanceof Activity)) {
            listener.onFailed(AdErrorCode.NO_FILL);
            return;
        }

        interstitial = provider.createInterstitial();
        interstitial.load((Activity) context, unitId, new InterstitialListener(this));
    }

    /**
     * A positive cache expiry from the ad data wins; zero or a negative value falls back to the
     * superclass default, so 0 gives the default and 3600 gives 3600.
     */
    public long expiryFor(AdData2 adData) {
        long assetExpiry = adData.getCacheExpiry();
        if (assetExpiry > 0) {
            return assetExpiry;
        }
        return super.getExpiry(adData);
    }

    @Override
    public void refresh() {
        // For this adapter refresh means showing the interstitial; before any load it does
        // nothing.
        if (interstitial != null) {
            interstitial.show();
        }
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

    public static class Factory implements RendererCandidate {

        private final AdContext config;
        private final AdConfig4 provider;

        public Factory(AdContext config, AdConfig4 provider) {
            this.config = config;
            this.provider = provider;
        }

        @Override
        public boolean canHandle(AdUnit adData) {
            return adData instanceof AdData2;
        }

        @Override
        public AdPresenter create() {
            return new InterstitialAdapter2(config, provider);
        }
    }

    private static final class InterstitialListener implements Interstitial.InterstitialListener2 {
        private final InterstitialAdapter2 outer;

        InterstitialListener(InterstitialAdapter2 outer) {
            this.outer = outer;
        }

        @Override
        public void onLoaded(Interstitial interstitial) {
            // Tracking runs before the listener is told, and even when no listener is set.
            outer.getTracker().track(getAdData(outer).getTrackingData());
            if (getListener(outer) != null) {
                getListener(outer).onLoaded(outer);
            }
        }

        @Override
        public void onFailed(Interstitial interstitial) {
            if (getListener(outer) != null) {
                // Every interstitial failure is reported as NO_FILL.
                getListener(outer).onFailed(AdErrorCode.NO_FILL);
            }
        }

        @Override
        public void onClosed(Interstitial interstitial) {
            if (getListener(outer) != null) {
                getListener(outer).onClosed();
            }
        }

        @Override
        public void onOpened(Interstitial interstitial) {
            if (getListener(outer) != null) {
                getListener(outer).onOpened();
            }
        }

        @Override
        public void onClicked(Interstitial interstitial) {
            if (getListener(outer) != null) {
                getListener(outer).onClicked();
            }
        }
    }

    private static RendererListener getListener(InterstitialAdapter2 o) {
        return o.listener;
    }

    private static AdData2 getAdData(InterstitialAdapter2 o) {
        return o.adData;
    }
}
