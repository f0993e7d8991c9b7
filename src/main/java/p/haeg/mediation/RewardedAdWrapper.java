/*
 * Wraps a GAM RewardedAd load so the app's RewardedAdLoadCallback and FullScreenContentCallback
 * still fire while the loaded ad is routed to an ad controller. loadCallback is the object handed
 * out by getAdObject and createAdObject. On success it calls onDataReady, which stores the ad on
 * the owner and picks the serving adapter's class name. It then runs processAd on ThreadManager
 * and afterwards posts notifyLoaded to the main thread. notifyLoaded tells the app and saves the
 * ad's current full-screen callback, and requestAd swaps in fullScreenListener, which forwards to
 * the saved one. releaseResources puts the saved callback back and nulls the fields.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdWrapper extends BaseAdWrapper<AHGamRewardedAd> {

    public RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            clearResources();
            onDataReady(rewardedAd);
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Load failures are only forwarded; nothing is routed or stored.
            if (adLoadCallback != null) {
                adLoadCallback.onAdFailedToLoad(loadAdError);
            }
        }
    };

    @Override
    public void prepareAd() {

    }

    public FullScreenContentCallback fullScreenCallback;
    public RewardedAdLoadCallback adLoadCallback;
    /**
     * Receives this wrapper, so it reads adController, fullScreenCallback, ownerRef and adCache
     * from here at event time.
     */
    public FullScreenContentCallback fullScreenListener = new RewardedFullScreenCallback(this);
    /**
     * Filled from AdSdkRegistry by initCache in the constructor and again on every load. The cast
     * fails with ClassCastException if the registry returns another config type.
     */
    public RewardedConfig adCache;

    @Nullable
    @Override
    public Object getAdObject() {
        return loadCallback;
    }

    @Override
    public void load() {
        super.load();
        initCache();
    }

    @Nullable
    @Override
    public Object createAdObject() {
        return getAdObject();
    }

    @Override
    public void requestAd() {
        // The listener is swapped in only when the owner, its GAM ad and a controller all exist.
        // If processAd set no controller, the app's own callback stays attached.
        if (ownerRef.get() != null && ownerRef.get().getGamRewardedAd() != null && adController != null) {
            ownerRef.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    public final void initCache() {
        adCache = (RewardedConfig) AdSdkRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.REWARDED);
    }


    @NonNull
    public AdPayload2 buildAdWrapper(AHGamRewardedAd o, String creativeId, Object clickUrl) {
        // When the owner has no RewardedAd, adUnitId keeps its previous value and the payload
        // carries a null ad.
        RewardedAd rewardedAd = o.getGamRewardedAd();
        if (rewardedAd != null) {
            adUnitId = rewardedAd.getAdUnitId();
        }
        return new AdPayload2(AdSdk.GAM, rewardedAd, AdFormat.REWARDED, adUnitId);
    }

    @Override
    public void onDataReady(@Nullable Object callbackObj) {
        // The loader is reinitialized before the null check, so even a null result resets it.
        adLoader.reinitialize();
        if(callbackObj == null) return;

        final RewardedAd rewardedAd = (RewardedAd) callbackObj;

        // With no owner left, the app still gets onAdLoaded on the main thread. Routing is
        // skipped, however, and no full-screen callback is captured or replaced.
        if(ownerRef.get() == null) {
            AppUtils.postToMainThread(() -> notifyLoadedCallback(rewardedAd));
            return;
        }

        ownerRef.get().setRewardedAd(rewardedAd);
        ownerRef.get().setRewardedAd(rewardedAd);

        String adapterClassName = null;

        // The first adapter that responded without an error names the serving network
        try {
            // For example, if adapter A reported an error and adapter B did not and has a class
            // name, B's name is used. Any exception while reading the responses is logged and
            // treated like no match, which falls back to the GAM name.
            for (AdapterResponseInfo adapterResponse : rewardedAd.getResponseInfo().getAdapterResponses()) {
                if (adapterResponse.getAdError() == null && !TextUtils.isEmpty(adapterResponse.getAdapterClassName())) {
                    adapterClassName = adapterResponse.getAdapterClassName();
                    break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        if (adapterClassName == null) {
            adapterClassName = AdSdk.GAM.getName();
        }
        final String finalAdapterClassName = adapterClassName;

        // processAd runs off the caller through ThreadManager. Its result is ignored, and
        // completion always posts notifyLoaded, so the app's onAdLoaded waits until routing has
        // finished.
        ThreadManager.getInstance().executeWithCallback(new CallableTask(() -> processAd(rewardedAd, finalAdapterClassName)), res -> postLoadCallback(rewardedAd, res));
    }

    private void notifyLoadedCallback(RewardedAd rewardedAd) {
        if (this.adLoadCallback != null) {
            this.adLoadCallback.onAdLoaded(rewardedAd);
        }
    }

    private void processAd(final RewardedAd rewardedAd, final String adapterClassName) {
        // The owner is checked again because the weak reference may have cleared while this task
        // waited.
        if (ownerRef != null && ownerRef.get() != null) {
            AdPayload2 adWrapper = buildAdWrapper(ownerRef.get(), null, null);
            AdInfoLogger.logResponseInfo(rewardedAd.getResponseInfo(), adWrapper);
            AdInfoLogger.logAdInfo(rewardedAd, adWrapper, adapterClassName);
            adNetworkHandler = AdNetworkRouter.instance.resolveAdNetwork(createAdInstance(ownerRef.get().getGamRewardedAd(), adWrapper, adapterClassName));
            // When no network handler is usable, adController keeps its prior value and no load is
            // reported to a controller.
            if (handleNoNetwork(adNetworkHandler, AdFormat.REWARDED)) {
                return;
            }
            adController = adNetworkHandler.getAdInstance();
            if (adController != null) {
                adController.onAdLoaded(adNetworkHandler.getAdObject());
            }
        }
    }

    private void postLoadCallback(RewardedAd rewardedAd, Object callbackObj) {
        AppUtils.postToMainThread(() -> notifyLoaded(rewardedAd));
    }

    private void notifyLoaded(RewardedAd rewardedAd) {
        if (this.adLoadCallback != null) {
            this.adLoadCallback.onAdLoaded(rewardedAd);
        }
        // Read after the app's onAdLoaded, so a callback the app sets inside that handler is the
        // one captured and then wrapped by requestAd.
        this.fullScreenCallback = rewardedAd.getFullScreenContentCallback();
        requestAd();
    }

    @Override
    public void releaseResources() {
        // Uses the same condition as requestAd, so the app's callback is restored only where
        // fullScreenListener was attached.
        if (ownerRef.get() != null && ownerRef.get().getGamRewardedAd() != null && adController != null) {
            ownerRef.get().getGamRewardedAd().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        loadCallback = null;
        fullScreenListener = null;
        super.releaseResources();
        // Cleared after the base release, so base cleanup still sees the app's load callback.
        adLoadCallback = null;
    }

    public RewardedAdWrapper(@NonNull MediationParams params) {
        super(params);
        initCache();
        // A listener of another type in params fails here with ClassCastException.
        adLoadCallback = (RewardedAdLoadCallback) params.getAdListener();
        reinitialize();
    }

}
