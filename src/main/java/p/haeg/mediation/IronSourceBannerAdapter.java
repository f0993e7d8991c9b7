/*
 * Wraps an IronSource banner layout. A proxy BannerListener is installed on the layout and
 * forwards each callback to the listener the layout had before. prepareAd captures that listener,
 * so it must run before requestAd replaces it with the proxy. A global impression-data listener,
 * registered in reinitialize, resolves the ad network from each impression and makes the resolved
 * instance the controller that receives onAdLoaded. releaseResources puts the original listener
 * back, unregisters the impression listener and then forgets the saved listener.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import org.json.JSONObject;

public class IronSourceBannerAdapter extends BaseAdWrapper<IronSourceBannerLayout> {

    /**
     * Null until prepareAd runs and again after releaseResources; every proxy callback checks it
     * before forwarding.
     */
    public BannerListener savedBannerListener = null;
    /**
     * Starts as an impression built from an empty JSON object and is replaced by each impression
     * IronSource reports.
     */
    public ImpressionData impressionData;

    public final BannerListener bannerListenerProxy = new BannerListener() {

        @Override
        public void onBannerAdLoaded() {
            // Read into a local once so the null check and the call use the same value even if the
            // field changes in between.
            BannerListener bannerListener = savedBannerListener;
            if (bannerListener != null) {
                bannerListener.onBannerAdLoaded();
            }
        }

        @Override
        public void onBannerAdLoadFailed(IronSourceError error) {
            BannerListener bannerListener = savedBannerListener;
            if (bannerListener != null) {
                bannerListener.onBannerAdLoadFailed(error);
            }
        }

        @Override
        public void onBannerAdClicked() {
            BannerListener bannerListener = savedBannerListener;
            if (bannerListener != null) {
                bannerListener.onBannerAdClicked();
            }
        }

        @Override
        public void onBannerAdScreenPresented() {
            BannerListener bannerListener = savedBannerListener;
            if (bannerListener != null) {
                bannerListener.onBannerAdScreenPresented();
            }
        }

        @Override
        public void onBannerAdScreenDismissed() {
            BannerListener bannerListener = savedBannerListener;
            if (bannerListener != null) {
                bannerListener.onBannerAdScreenDismissed();
            }
        }

        @Override
        public void onBannerAdLeftApplication() {
            // Leaving the application also stops the current controller, if any, before the
            // original listener is told.
            if (adController != null) {
                adController.onStop();
            }
            BannerListener bannerListener = savedBannerListener;
            if (bannerListener != null) {
                bannerListener.onBannerAdLeftApplication();
            }
        }
    };

    public final ImpressionDataListener impressionDataListener = new ImpressionDataListener() {
        @Override
        public void onImpressionSuccess(ImpressionData impressionData) {
            IronSourceBannerAdapter.this.impressionData = impressionData;
            // Resources are cleared before a new controller is resolved for this impression.
            clearResources();
            // Falls back to the IronSource sdk name when the impression reports no ad network.
            String mediationName = IronSourceBannerAdapter.this.impressionData.getAdNetwork() != null ? IronSourceBannerAdapter.this.impressionData.getAdNetwork() : AdSdk.IRONSOURCE.getName();
            // Ad data is built from the owner layout; the two nulls are ignored by
            // createAdDataForLayout.
            AdInstanceHolder adSession = AdNetworkRouter.INSTANCE.resolveAdNetwork(createAdInstance(ownerRef.get(), createAdDataForLayout(ownerRef.get(), null, null), mediationName));
            // When handleNoNetwork returns true, the previous controller was already replaced or
            // cleared, and nothing is loaded.
            if (handleNoNetwork(adSession, AdFormat.BANNER)) return;
            AdListener2 adHandler = adSession.getAdInstance();
            // The resolved instance becomes the controller that later callbacks, such as leaving
            // the application, act on.
            adController = adHandler;
            if (adController != null) {
                adController.onAdLoaded(ownerRef.get());
            }
        }
    };

    @Override
    @Nullable
    public Object createAdObject() {
        // The proxy listener stands in as this wrapper's ad object.
        return bannerListenerProxy;
    }

    @NonNull
    public AdPayload2 createAdDataForLayout(IronSourceBannerLayout object, String filteredUrl, Object cachedMetadata) {
        // Only the layout is used; the placement name comes from the layout itself.
        return new AdPayload2(AdSdk.IRONSOURCE, object, AdFormat.BANNER, object.getPlacementName());
    }

    public IronSourceBannerAdapter(@NonNull MediationParams enrichedMediationAdSession) {
        super(enrichedMediationAdSession);
        // Registers the impression listener at construction, so impressions are tracked before
        // prepareAd or requestAd.
        reinitialize();
        impressionData = new ImpressionData(new JSONObject());
    }

    @Override
    public void prepareAd() {
        // Unlike requestAd and releaseResources, this assumes ownerRef and its layout are present.
        savedBannerListener = ownerRef.get().getBannerListener();
    }

    @Override
    public void requestAd() {
        if (ownerRef != null && ownerRef.get() != null) {
            ownerRef.get().setBannerListener(bannerListenerProxy);
        }
    }

    @Override
    public void reinitialize() {
        super.reinitialize();
        IronSource.addImpressionDataListener(impressionDataListener);
    }

    @Override
    public void releaseResources() {
        if (ownerRef != null && ownerRef.get() != null) {
            // The listener is removed first, and then the saved one is set back, which may be null
            // if prepareAd never ran.
            ownerRef.get().removeBannerListener();
            ownerRef.get().setBannerListener(savedBannerListener);
        }
        IronSource.removeImpressionDataListener(impressionDataListener);
        super.releaseResources();
        // Cleared after super.releaseResources, so it stays set while the base class releases.
        savedBannerListener = null;
    }

}
