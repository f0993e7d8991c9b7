/*
 * Wraps an AdColony interstitial so its listener callbacks update an internal ad controller and
 * are then passed on to the app's own listener. createAdObject hands out interstitialListener.
 * Most of its callbacks first call the parent listener's version, update adController where
 * relevant, and then forward to clientListener if one was supplied. onOpened clears earlier
 * resources and builds a fresh controller for the opened ad, so click and close reach the
 * controller only after an open.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.adcolony.interstitial.AdColonyInterstitialWrapper;

public class AdColonyInterstitialAdapter extends BaseAdWrapper<AdColonyInterstitialWrapper> {

    /**
     * The app's listener from the params; it may be null, so every forward checks it first.
     */
    public final AdColonyInterstitialListener clientListener;

    public AdColonyInterstitialAdapter(@NonNull MediationParams params) {
        super(params);
        // A null listener casts to null; a listener of another type throws ClassCastException
        // here.
        this.clientListener = (AdColonyInterstitialListener) params.getAdListener();
        reinitialize();
    }

    @Override
    public void requestAd() {

    }

    @Override
    public void prepareAd() {

    }

    @Nullable
    @Override
    public Object createAdObject() {
        return interstitialListener;
    }

    @NonNull
    public AdPayload2 buildAdData(AdColonyInterstitialWrapper ad, String placementName, Object wrapper) {
        // The placement name and wrapper arguments are not used; the payload carries only the
        // AdColony SDK, the ad and the interstitial format.
        return new AdPayload2(AdSdk.ADCOLONY, ad, AdFormat.INTERSTITIAL);
    }

    /**
     * Created during field initialization, before the constructor body assigns clientListener; it
     * reads clientListener and adController only when a callback fires.
     */
    public final AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onAudioStarted(AdColonyInterstitial ad) {
            super.onAudioStarted(ad);
            if (clientListener != null) {
                clientListener.onAudioStarted(ad);
            }
        }

        @Override
        public void onAudioStopped(AdColonyInterstitial ad) {
            super.onAudioStopped(ad);
            if (clientListener != null) {
                clientListener.onAudioStopped(ad);
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            super.onClicked(ad);
            // In this class adController is assigned only in onOpened, so a click before any open
            // reaches only the app listener.
            if (adController != null) {
                adController.onAdClicked();
            }
            if (clientListener != null) {
                clientListener.onClicked(ad);
            }
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            super.onClosed(ad);
            if (adController != null) {
                // The controller is told the ad closed and is then stopped, before the app hears
                // of the close.
                adController.onAdClosed();
                adController.onStop();
            }
            if (clientListener != null) {
                clientListener.onClosed(ad);
            }
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            super.onExpiring(ad);
            if (clientListener != null) {
                clientListener.onExpiring(ad);
            }
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
            super.onIAPEvent(ad, product_id, engagement_type);
            if (clientListener != null) {
                clientListener.onIAPEvent(ad, product_id, engagement_type);
            }
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {
            super.onLeftApplication(ad);
            if (clientListener != null) {
                clientListener.onLeftApplication(ad);
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            super.onOpened(ad);
            // Resources from any earlier ad are cleared before the new controller replaces the old
            // one.
            clearResources();
            // The session combines the loader, a payload for the owner ad, the opened AdColony ad,
            // the event dispatcher, this adapter's listener and the in-app bidding data.
            adController = new AdColonyInterstitialHandler(new AdSession(
                    adLoader,
                    buildAdData(ownerRef.get(), null, null),
                    ad,
                    eventDispatcher,
                    AdColonyInterstitialAdapter.this.listener, null, inAppBidding));
            adController.setAdData(ad);
            if (clientListener != null) {
                clientListener.onOpened(ad);
            }
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // This callback skips the parent listener's version and only forwards to the app.
            if (clientListener != null) {
                clientListener.onRequestFilled(ad);
            }
        }


        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            if (clientListener != null) {
                clientListener.onRequestNotFilled(zone);
            }
        }
    };

}
