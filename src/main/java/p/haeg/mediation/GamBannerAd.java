/*
 * Wraps an AdManagerAdView banner by putting a proxy listener between the view and the publisher's
 * listener. prepareAd captures the publisher's listener, requestAd installs the proxy on the view,
 * and releaseResources puts the captured listener back. When the view reports a load, the proxy
 * clears resources and calls onDataReady. onDataReady builds a payload from the view's ad unit and
 * size and runs deliverAdResponse as a ThreadManager task, which logs the response and resolves an
 * ad network handler, then posts the publisher's onAdLoaded to the main thread. The proxy posts
 * close and open events to the main thread and notifies adController before the publisher.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public class GamBannerAd extends BaseAdWrapper<AdManagerAdView> {

    /**
     * Publisher's original listener, captured by prepareAd; while it is null, the proxy absorbs
     * every event.
     */
    public AdListener adListener = null;

    /**
     * Created once per wrapper, so every requestAd installs the same instance.
     */
    public final AdListener proxyListener = new GamAdListener(this);

    public GamBannerAd(@NonNull MediationParams mediationParams) {
        super(mediationParams);
        reinitialize();
    }

    @Override
    @Nullable
    public Object createAdObject() {
        return null;
    }

    @Override
    public void prepareAd() {
        // Must run before requestAd. If called afterwards, it would capture proxyListener itself
        // and the proxy would forward events to itself.
        adListener = ownerRef.get().getAdListener();
    }

    @Override
    public void requestAd() {
        if (ownerRef != null && ownerRef.get() != null) {
            ownerRef.get().setAdListener(proxyListener);
        }
    }

    @Override
    public void releaseResources() {
        if (ownerRef != null && ownerRef.get() != null) {
            // Restores the publisher's listener before base cleanup, so the view stops routing
            // events through this wrapper.
            ownerRef.get().setAdListener(adListener);
        }
        super.releaseResources();
    }

    @NonNull
    public AdPayload2 createAdWrapper(AdManagerAdView adView, String adKey, Object mediatedAdRef) {
        // The payload is built only from the view: GAM as SDK, banner format and the view's ad
        // unit id.
        return new AdPayload2(AdSdk.GAM, adView, AdFormat.BANNER, adView.getAdUnitId());
    }

    @Override
    public void onDataReady(@Nullable Object callbackData) {
        adLoader.reinitialize();
        // If the view has been collected, the publisher still gets onAdLoaded, but no network is
        // resolved.
        if (ownerRef.get() == null) {
            notifyAdLoaded();
            return;
        }
        // The key is the mediation adapter class name when response info exists, otherwise GAM's
        // own name.
        final String key = ownerRef.get().getResponseInfo() != null ? ownerRef.get().getResponseInfo().getMediationAdapterClassName() : AdSdk.GAM.getName();
        AdPayload2 mediatorExtraData = createAdWrapper(ownerRef.get(), null, null);
        // The size is copied only when the view reports one; otherwise the payload keeps its
        // default.
        if (ownerRef.get().getAdSize() != null) {
            AdSize size = ownerRef.get().getAdSize();
            AdSize2 adSize = new AdSize2(AdFormat.BANNER, size.getWidth(), size.getHeight());
            mediatorExtraData.setAdSize(adSize);
        }
        // postAdLoaded is passed as the callback and moves the publisher's onAdLoaded onto the
        // main thread.
        ThreadManager.getInstance().executeWithCallback(new CallableTask(() -> deliverAdResponse(mediatorExtraData, key)),
                this::postAdLoaded);
    }

    private void deliverAdResponse(AdPayload2 mediatorExtraData, String key) {
        if (ownerRef != null && ownerRef.get() != null) {
            AdInfoLogger.logResponseInfo(ownerRef.get().getResponseInfo(), mediatorExtraData);
            AdInfoLogger.logAdView(ownerRef.get(), mediatorExtraData, key);
            adNetworkHandler = AdNetworkRouter.INSTANCE.resolveAdNetwork(createAdInstance(ownerRef.get(), mediatorExtraData, key));
            // Stops here when no network was resolved, so adController keeps its earlier value.
            if (handleNoNetwork(adNetworkHandler, AdFormat.BANNER)) {
                return;
            }
            // The controller receives the handler's ad object, not the view.
            adController = adNetworkHandler.getAdInstance();
            if (adController != null) {
                adController.onAdLoaded(adNetworkHandler.getAdObject());
            }
        }
    }

    private void postAdLoaded(Object result) {
        AppUtils.postToMainThread(this::notifyAdLoaded);
    }

    private void notifyAdLoaded() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * Forwards the banner's ad events to the publisher's original listener.
     */
    public static class GamAdListener extends AdListener {

        /**
         * Kept so each event reads adListener and adController at the moment it fires.
         */
        private final GamBannerAd banner;

        public GamAdListener(GamBannerAd banner) {
            this.banner = banner;
        }


        @Override
        public void onAdClicked() {
            super.onAdClicked();

            if (banner.adListener != null) {
                banner.adListener.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AppUtils.postToMainThread(this::handleClosed);
        }

        private void handleClosed() {
            // Clears resources first, then stops the controller, then tells the publisher.
            banner.clearResources();
            if (banner.adController != null) {
                banner.adController.onStop();
            }
            if (banner.adListener != null) {
                banner.adListener.onAdClosed();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);

            if (banner.adListener != null) {
                banner.adListener.onAdFailedToLoad(adError);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();

            if (banner.adListener != null) {
                banner.adListener.onAdImpression();
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Not forwarded directly; onDataReady later reaches the publisher's onAdLoaded through
            // notifyAdLoaded.
            banner.clearResources();
            banner.onDataReady(null);
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            AppUtils.postToMainThread(this::handleOpened);
        }

        private void handleOpened() {
            if (banner.adController != null) {
                // Passes the view as it is at display time, which is null if it has been
                // collected.
                banner.adController.onAdDisplayed(banner.ownerRef.get());
            }
            if (banner.adListener != null) {
                banner.adListener.onAdOpened();
            }
        }
    }
}
