/*
 * Puts its own AdListener between a Facebook banner and the publisher's listener. Each callback is
 * passed on to the publisher's listener when one exists, and onAdLoaded also resolves the network
 * handler and starts its controller for the owning AdView. The listener is handed out through
 * createAdObject, while requestAd and prepareAd do nothing here.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;

public class FacebookBannerAdapter3 extends BaseAdWrapper<AdView> {

    /**
     * This is the listener Facebook calls; externalListener is the publisher's own and may be
     * null.
     */
    public final AdListener interposedListener;
    public final AdListener externalListener;

    public FacebookBannerAdapter3(@NonNull MediationParams adapterParams) {
        super(adapterParams);

        // Throws ClassCastException if the params carry a listener of another type.
        this.externalListener = (AdListener) adapterParams.getAdListener();
        this.interposedListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                if (externalListener != null) {
                    externalListener.onError(ad, adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only loads of the banner this wrapper owns are handled; a load for any other Ad
                // is not passed on to the publisher either.
                if (ad != null && ad.equals(ownerRef.get())) {
                    // Releases what a previous load held before a new controller is resolved.
                    clearResources();
                    AdInstanceHolder adNetwork = AdNetworkRouter.INSTANCE.resolveAdNetwork(
                            createAdInstance(ownerRef.get(), createAdInfo((AdView) ownerRef.get(), null, null), "FacebookBanner")
                    );
                    // If no network handler resolves, the controller is skipped, but the
                    // publisher still hears about the load.
                    if (handleNoNetwork(adNetwork, AdFormat.BANNER)) {
                        if (externalListener != null) {
                            externalListener.onAdLoaded(ad);
                        }
                        return;
                    }
                    adController = adNetwork.getAdInstance();
                    if (adController != null) {
                        // The controller receives the resolved ad object, not the raw Ad.
                        adController.onAdLoaded(adNetwork.getAdObject());
                    }
                    if (externalListener != null) {
                        externalListener.onAdLoaded(ad);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (externalListener != null) {
                    externalListener.onAdClicked(ad);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                if (externalListener != null) {
                    externalListener.onLoggingImpression(ad);
                }
            }
        };
        // reinitialize runs last, after both listener fields are set, because createAdObject
        // returns interposedListener.
        reinitialize();
    }

    @Override
    public void requestAd() {

    }

    @Override
    public void prepareAd() {

    }

    @Override
    public @Nullable Object createAdObject() {
        return interposedListener;
    }

    public @NonNull AdPayload2 createAdInfo(AdView adObject, String placementName, Object adRefObject) {
        // The payload's placement name is the banner's placement id, and the AdView is its ad
        // reference.
        return new AdPayload2(AdSdk.FACEBOOK, adObject, AdFormat.BANNER, adObject.getPlacementId());
    }
}
