/*
 * Wraps an AdMob banner AdView so that its load, click, open, impression and close events pass
 * through internalListener before reaching the publisher's own listener. prepareAd saves the
 * publisher's listener from the AdView, and requestAd then installs internalListener in its place.
 * prepareAd must therefore run first, or the saved listener would be internalListener itself. When
 * a load arrives, onDataReady builds the ad payload, runs handleAdResponse on a background thread
 * to resolve the network controller, and only then notifies the publisher. releaseResources puts
 * the publisher's listener back on the AdView.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public class AdMobBannerWrapper extends BaseAdWrapper<AdView> {

    @Nullable
    public AdListener adListener = null;

    @NonNull
    public final AdListener internalListener = new BannerAdListener(this);

    /**
     * These static accessors give BannerAdListener access to the wrapper's state; the four
     * controller getters all return the same adController field.
     */
    public static AdListener getAdListener(AdMobBannerWrapper wrapper) {
        return wrapper.adListener;
    }

    public static AdListener2 getCallback(AdMobBannerWrapper wrapper) {
        return wrapper.adController;
    }

    public static AdListener2 getControllerOnOpen(AdMobBannerWrapper wrapper) {
        return wrapper.adController;
    }

    public static AdListener2 getControllerOnStop(AdMobBannerWrapper wrapper) {
        return wrapper.adController;
    }

    public static AdListener2 getControllerOnClose(AdMobBannerWrapper wrapper) {
        return wrapper.adController;
    }

    /**
     * clearAfterLoad and handleStop both call clearResources; they differ only in which listener
     * event uses them.
     */
    public static void clearAfterLoad(AdMobBannerWrapper wrapper) {
        wrapper.clearResources();
    }

    public static void handleStop(AdMobBannerWrapper wrapper) {
        wrapper.clearResources();
    }

    private void notifyAdLoaded() {
        if (this.adListener != null) {
            this.adListener.onAdLoaded();
        }
    }


    public AdMobBannerWrapper(@NonNull MediationParams params) {
        super(params);
        reinitialize();
    }

    @Override
    public void prepareAd() {
        // Reads the listener currently set on the AdView without a null check, so the AdView must
        // still be referenced when this runs.
        adListener = ownerRef.get().getAdListener();
    }

    @Override
    public void requestAd() {
        if (ownerRef != null && ownerRef.get() != null) {
            ownerRef.get().setAdListener(internalListener);
        }
    }

    @Override
    @Nullable
    public Object createAdObject() {
        return null;
    }

    @Override
    public void releaseResources() {
        if (ownerRef != null && ownerRef.get() != null) {
            // Restores the publisher's listener before the base release, so the AdView keeps
            // delivering events to the publisher after the wrapper lets go.
            ownerRef.get().setAdListener(adListener);
        }
        super.releaseResources();
        // Cleared last, so the restore above still has the saved listener; after this,
        // internalListener forwards nothing to the publisher.
        adListener = null;
    }

    @Override
    public void onDataReady(@Nullable Object networkPayload) {
        // When the AdView exists, the publisher's onAdLoaded is delayed until the background
        // response handling finishes, and it is then posted to the main thread. Without an AdView
        // it is called directly.
        // A new ad: the bridge's disposed and blocked flags start over for it.
        adLoader.reinitialize();

        if (ownerRef.get() != null) {
            // The mediation adapter class name identifies the network that served the ad; with no
            // response info, the AdMob name is used.
            String networkName;
            if (ownerRef.get().getResponseInfo() != null) {
                networkName = ownerRef.get().getResponseInfo().getMediationAdapterClassName();
            } else {
                networkName = AdSdk.ADMOB.getName();
            }
            AdPayload2 adInfo = createAdInfo(ownerRef.get(), null, null);
            if(ownerRef.get().getAdSize() != null) {
                // The AdView's width and height are copied into a banner-format size on the
                // payload; with no ad size, the payload has none.
                final AdSize2 bannerSize = new AdSize2(AdFormat.BANNER, ownerRef.get().getAdSize().getWidth(), ownerRef.get().getAdSize().getHeight());
                adInfo.setAdSize(bannerSize);
            }
            CallableTask handleResponseTask = new CallableTask(
                    () -> handleAdResponse(adInfo, networkName)
            );
            // The callback runs after handleAdResponse finishes and is posted to the main thread,
            // because publisher callbacks are expected there.
            ThreadManager.getInstance().executeWithCallback(handleResponseTask, result -> AppUtils.postToMainThread(this::notifyAdLoaded));
        } else {
            if (this.adListener != null) {
                this.adListener.onAdLoaded();
            }
        }
    }

    private void handleAdResponse(AdPayload2 adInfo, String networkName) {
        if (ownerRef != null && ownerRef.get() != null) {
            AdInfoLogger.logResponseInfo(ownerRef.get().getResponseInfo(), adInfo);
            AdInfoLogger.logAdView(ownerRef.get(), adInfo, networkName);
            AdInstanceHolder adNetwork = AdNetworkRouter.INSTANCE.resolveAdNetwork(createAdInstance(ownerRef.get(), adInfo, networkName));
            // If no network is resolved, handleNoNetwork decides the outcome and adController
            // keeps its previous value.
            if (handleNoNetwork(adNetwork, AdFormat.BANNER)) return;
            // The resolved instance replaces adController, so later open and close events reach
            // this controller.
            adController = adNetwork.getAdInstance();
            if (adController != null) {
                adController.onAdLoaded(adNetwork.getAdObject());
            }
        }
    }

    @NonNull
    public AdPayload2 createAdInfo(AdView ad, String id, Object adView) {
        // The wrapper's ad unit is the banner's, as the interstitial wrapper's buildAdInfo keeps it.
        adUnitId = ad.getAdUnitId();
        return new AdPayload2(AdSdk.ADMOB, ad, AdFormat.BANNER, ad.getAdUnitId());
    }
}
