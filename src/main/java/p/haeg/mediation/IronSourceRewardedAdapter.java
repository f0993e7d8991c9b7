/*
 * Wraps an IronSource LevelPlay rewarded ad. The publisher's listener is taken from the mediation
 * params, and an internal listener, returned as the ad object, forwards each callback to it. An
 * impression listener registered in reinitialize keeps the latest ImpressionData, whose network
 * name is used on open to resolve which network serves the ad. On open, the wrapper clears prior
 * resources, resolves the network through AdNetworkRouter, and hands the found ad object to the
 * resolved controller before notifying the publisher. releaseResources unregisters the impression
 * listener and drops the publisher listener, after which no callbacks are forwarded.
 */
package p.haeg.mediation;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.ironsource.rewarded.IronsourceRewardedAd;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class IronSourceRewardedAdapter extends BaseAdWrapper<IronsourceRewardedAd> {

    public LevelPlayRewardedVideoListener listener;
    /**
     * This starts as an empty ImpressionData, so onAdOpened can call getAdNetwork before any
     * impression arrives.
     */
    public ImpressionData impressionData;

    public IronSourceRewardedAdapter(@NonNull MediationParams adObject) {
        super(adObject);
        // The params' listener must be a LevelPlayRewardedVideoListener, or this cast throws
        // ClassCastException.
        this.listener = (LevelPlayRewardedVideoListener) adObject.getAdListener();
        this.impressionData = new ImpressionData(new JSONObject());
        // Field initializers run before the constructor body, so impressionListener already exists
        // when reinitialize registers it.
        reinitialize();
    }

    @NonNull
    public AdPayload2 createAdPayload(IronsourceRewardedAd adRef, String unitId, Object extraData) {
        // unitId and extraData are ignored; the placement comes from the ad reference itself.
        return new AdPayload2(AdSdk.IRONSOURCE, adRef, AdFormat.REWARDED, adRef.getPlacementId());
    }

    @Nullable
    public Object getInternalListener() {
        return adListener;
    }

    @Nullable
    @Override
    public Object createAdObject() {
        return getInternalListener();
    }

    public final ImpressionDataListener impressionListener = new ImpressionDataListener() {
        @Override
        public void onImpressionSuccess(ImpressionData impressionData) {
            // Each impression overwrites the last, so the newest one is used when the ad opens.
            IronSourceRewardedAdapter.this.impressionData = impressionData;
        }
    };

    public final LevelPlayRewardedVideoListener adListener = new LevelPlayRewardedVideoListener() {
        @RequiresApi(api = 23)
        @Override
        public void onAdAvailable(AdInfo adInfo) {
            ReflectionHelper.INSTANCE.findSimple(InneractiveFullScreenAdRewardedListener.class, InneractiveAdSpotManager.get(), 10);
            if (listener != null) {
                listener.onAdAvailable(adInfo);
            }
        }

        @Override
        public void onAdUnavailable() {
            if (listener != null) {
                listener.onAdUnavailable();
            }
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            // Earlier resources are cleared and the loader is disposed before the network is
            // resolved for this opening.
            clearResources();
            adLoader.dispose();
            Activity activity = ActivityProvider.getCurrentActivity();
            ReflectionHelper.INSTANCE.findSimple(AtomicReference.class, activity, 7);
            // Without a current activity nothing is resolved, but the app listener still gets
            // onAdOpened.
            if (activity == null) {
                if (listener != null) {
                    listener.onAdOpened(adInfo);
                }
                return;
            }

            // When the last impression gives no network name, for example before any impression
            // has arrived, the IronSource name is used for resolution.
            String adNetwork = impressionData.getAdNetwork() != null
                    ? impressionData.getAdNetwork()
                    : AdSdk.IRONSOURCE.getName();
            // ownerRef must still hold the ad, because createAdPayload calls getPlacementId on it.
            AdPayload2 adData = createAdPayload((IronsourceRewardedAd) ownerRef.get(), null, null);
            adData.setAdSdk(AdSdk.IRONSOURCE);

            AdInstanceHolder finished = AdNetworkRouter.instance.resolveAdNetwork(createAdInstance(activity, adData, adNetwork));
            // When handleNoNetwork returns true, neither the controller nor the publisher's
            // onAdOpened is called.
            if (!handleNoNetwork(finished, AdFormat.REWARDED)) {
                adController = finished.getAdInstance();
                if (adController != null) {
                    // The resolved controller receives the resolved network's ad object so it can
                    // start extracting data.
                    adController.onAdLoaded(finished.getAdObject());
                }
                if (listener != null) {
                    listener.onAdOpened(adInfo);
                }
            }
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            if (listener != null) {
                listener.onAdShowFailed(ironSourceError, adInfo);
            }
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
            if (listener != null) {
                listener.onAdClicked(placement, adInfo);
            }
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            if (listener != null) {
                listener.onAdRewarded(placement, adInfo);
            }
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            if (listener != null) {
                listener.onAdClosed(adInfo);
            }
        }
    };

    @Override
    public void prepareAd() {

    }

    @Override
    public void reinitialize() {
        super.reinitialize();
        // This registration is paired with the removal in releaseResources.
        IronSource.addImpressionDataListener(impressionListener);

    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        IronSource.removeImpressionDataListener(impressionListener);
        // After this, every forwarding callback sees a null listener and does nothing.
        this.listener = null;
    }

    @Override
    public void requestAd() {

    }
}
