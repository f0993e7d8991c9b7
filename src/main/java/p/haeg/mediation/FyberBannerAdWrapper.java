/*
 * Puts bannerListener, handed out by createAdObject, in front of the app's banner listener; it
 * forwards every event to the app's listener. Only onShow does more: it builds a session and a
 * FyberBannerAdapter for the placement and reports the owner's container as loaded before the app
 * is told. prepareAd and requestAd are empty, so the listener events drive all the work.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.fyber.banner.FyberBannerWrapper;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;

public class FyberBannerAdWrapper extends BaseAdWrapper<FyberBannerWrapper> {

    /**
     * Cast from the mediation params; it is null when no listener was supplied, so every forward
     * checks it.
     */
    public final BannerListener externalBannerListener;

    public final BannerListener bannerListener = new BannerListener() {
        @Override
        public void onShow(@NonNull String placement, @NonNull ImpressionData impressionData) {
            // The controller is created on show, not on load, so one exists only after an
            // impression. clearResources drops earlier state first.
            clearResources();

            AdPayload2 ex = buildAdInfo(ownerRef.get(), null, null);
            // The placement name from the callback becomes the payload's instance id.
            ex.setInstanceId(placement);

            AdSession session = new AdSession(adLoader, ex, ownerRef.get(), eventDispatcher, listener, null, inAppBidding);
            FyberBannerAdapter adapter = new FyberBannerAdapter(session);
            adController = adapter;

            if (adController != null) {
                // The controller is given the owner's container view as the loaded ad object.
                adController.onAdLoaded(ownerRef.get().getContainer());
            }

            if (externalBannerListener != null) {
                externalBannerListener.onShow(placement, impressionData);
            }
        }

        @Override
        public void onLoad(@NonNull String placementId) {
            if (externalBannerListener != null) {
                externalBannerListener.onLoad(placementId);
            }
        }

        @Override
        public void onError(@NonNull String placement, BannerError error) {
            if (externalBannerListener != null) {
                externalBannerListener.onError(placement, error);
            }
        }

        @Override
        public void onClick(@NonNull String s) {
            if (externalBannerListener != null) {
                externalBannerListener.onClick(s);
            }
        }

        @Override
        public void onRequestStart(@NonNull String s) {
            if (externalBannerListener != null) {
                externalBannerListener.onRequestStart(s);
            }
        }
    };


    public FyberBannerAdWrapper(@NonNull MediationParams param) {
        super(param);
        // A listener of any other type makes this cast throw ClassCastException.
        this.externalBannerListener = (BannerListener) param.getAdListener();

        reinitialize();
    }

    @Nullable
    @Override
    public Object createAdObject() {
        return bannerListener;
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public void requestAd() {

    }

    @NonNull
    public AdPayload2 buildAdInfo(FyberBannerWrapper adInterface, String networkName, Object parent) {
        return new AdPayload2(AdSdk.FYBER, adInterface.getContainer(), AdFormat.BANNER, adInterface.getPlacementId());
    }

}
