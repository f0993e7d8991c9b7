/*
 * Bridges ironSource interstitial callbacks to the app's own InterstitialListener while routing
 * display, close and click events to an ad controller. createAdObject hands out
 * interstitialListener, which forwards every callback to adListener when it is non-null. On open
 * it also resolves a network handler from the most recent impression data and sets adController
 * from it. impressionListener is registered with IronSource in reinitialize and removed in
 * releaseResources. It overwrites impressionData on every successful impression, so the open
 * handler uses whichever impression arrived last.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.ironsource.interstitial.IronsourceInterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import org.json.JSONObject;

public class IronsourceInterstitialWrapper extends BaseAdWrapper<IronsourceInterstitialAd> {

    /**
     * Replaced by impressionListener on each impression. The constructor seeds it with one built
     * from an empty JSONObject, so it is not null before any impression arrives.
     */
    public ImpressionData impressionData;

    public final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            if (adListener != null) {
                adListener.onInterstitialAdReady();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            if (adListener != null) {
                adListener.onInterstitialAdLoadFailed(ironSourceError);
            }
        }

        @Override
        public void onInterstitialAdOpened() {
            // Base resources are cleared before a new network handler and controller are resolved
            // for this showing.
            clearResources();

            // Falls back to the ironSource SDK name when the impression names no network.
            String impressionNetwork = impressionData.getAdNetwork() != null ?
                    impressionData.getAdNetwork() : AdSdk.IRONSOURCE.getName();

            AdInstanceHolder networkHandler = AdNetworkRouter.instance.resolveAdNetwork(createAdInstance(ownerRef.get(), buildAdWrapper(ownerRef.get(), null, null), impressionNetwork));

            // When handleNoNetwork returns true, the handler ends here. Neither adController is
            // updated nor the app's onInterstitialAdOpened called.
            if (handleNoNetwork(networkHandler, AdFormat.INTERSTITIAL)) {
                return;
            }

            // Close and click events use this controller. Until an open has resolved one, they
            // only reach the app listener.
            adController = networkHandler.getAdInstance();

            if (adController != null) {
                adController.onAdDisplayed(ownerRef.get());
            }
            if (adListener != null) {
                adListener.onInterstitialAdOpened();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            if (adController != null) {
                adController.onAdClosed();
            }
            if (adListener != null) {
                adListener.onInterstitialAdClosed();
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            // The loader is disposed once the show succeeds, before the app is told.
            adLoader.dispose();
            if (adListener != null) {
                adListener.onInterstitialAdShowSucceeded();
            }
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            if (adListener != null) {
                adListener.onInterstitialAdShowFailed(ironSourceError);
            }
        }

        @Override
        public void onInterstitialAdClicked() {
            if (adController != null) {
                adController.onAdClicked();
            }
            if (adListener != null) {
                adListener.onInterstitialAdClicked();
            }
        }
    };

    public final ImpressionDataListener impressionListener = new ImpressionDataListener() {
        @Override
        public void onImpressionSuccess(ImpressionData impressionData) {
            IronsourceInterstitialWrapper.this.impressionData = impressionData;
        }
    };

    /**
     * The app's listener is taken from params by a cast, so params holding another listener type
     * fail with ClassCastException in the constructor.
     */
    public final InterstitialListener adListener;

    @Override
    public void prepareAd() {

    }

    @Override
    public void requestAd() {

    }

    @NonNull
    @Override
    public Object createAdObject() {
        return interstitialListener;
    }

    @NonNull
    public AdPayload2 buildAdWrapper(IronsourceInterstitialAd o, String creativeId, Object clickUrl) {
        // The creativeId and clickUrl arguments are unused. The payload's ad unit id is the
        // placement id of the passed argument.
        return new AdPayload2(AdSdk.IRONSOURCE, o, AdFormat.INTERSTITIAL, o.getPlacementId());
    }

    public IronsourceInterstitialWrapper(@NonNull MediationParams params) {
        super(params);
        adListener = (InterstitialListener) params.getAdListener();
        // Registers impressionListener. Each call pairs with the removal in releaseResources.
        reinitialize();
        impressionData = new ImpressionData(new JSONObject());
    }

    @Override
    public void reinitialize() {
        super.reinitialize();
        // Registered after the base reinitialize, and removed in releaseResources after the base
        // release.
        IronSource.addImpressionDataListener(impressionListener);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        IronSource.removeImpressionDataListener(impressionListener);
    }

}
