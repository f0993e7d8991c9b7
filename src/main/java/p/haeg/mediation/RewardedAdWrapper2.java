/*
 * Wraps an AdMob rewarded ad so that load, display and dismissal events reach both the internal ad
 * controller and the app's own callbacks. RewardedListener receives load results. On success it
 * stores the ad on the owner and finds the first error-free mediation adapter. It then resolves
 * the ad network and controller on a worker task before notifying the app on the main thread.
 * RewardedContentListener replaces the app's full-screen callback on the ad, forwards each event
 * to the controller and to the saved app callback, and detaches from the ad after dismissal or a
 * show failure. releaseResources puts the app's callback back on the ad and drops every listener
 * reference.
 */
package p.haeg.mediation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class RewardedAdWrapper2 extends BaseAdWrapper<AHAdMobRewardedAd> {

    // Callback the app had set on the ad before it was wrapped; events are forwarded to it
    public FullScreenContentCallback fullScreenCallback;
    /**
     * AdMob rewarded config from the registry. The constructor and each load refresh it, and
     * trackAdEvent passes it to the reward interceptor.
     */
    public AdMobRewardedConfig rewardedFormat;
    /**
     * Callback handed to AdMob for load results; getAdObject returns it as this wrapper's ad
     * object.
     */
    public RewardedAdLoadCallback loadCallback;
    /**
     * The wrapper's own content callback. requestAd installs it on the ad in place of the app's
     * callback.
     */
    public FullScreenContentCallback fullScreenListener;
    /**
     * The app's load callback, read from the mediation params. It may be null; every use checks
     * it.
     */
    public RewardedAdLoadCallback userLoadCallback;

    public RewardedAdWrapper2(@NonNull MediationParams params) {
        super(params);
        this.loadCallback = new RewardedListener(this);
        this.fullScreenListener = new RewardedContentListener(this);
        initFormat();
        // The cast throws if the app's listener is not a RewardedAdLoadCallback.
        userLoadCallback = (RewardedAdLoadCallback) params.getAdListener();
        reinitialize();
    }

    @Override
    public void prepareAd() {
    }

    @Override
    public void load() {
        super.load();
        initFormat();
    }

    @Nullable
    @Override
    public Object getAdObject() {
        return loadCallback;
    }

    @Nullable
    @Override
    public Object createAdObject() {
        return getAdObject();
    }

    @Override
    public void requestAd() {
        // The wrapper listener is installed only when the owner, its ad and a resolved controller
        // all exist. Without a controller, the app's callback stays on the ad.
        if (ownerRef.get() != null && ownerRef.get().getAdMobRewardedAd() != null && adController != null) {
            ownerRef.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenListener);
        }
    }

    public final void initFormat() {
        rewardedFormat = (AdMobRewardedConfig) AdSdkRegistry.getInstance().getProvider(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    @NonNull
    public AdPayload2 createAdWrapper(AHAdMobRewardedAd obj, String clsName, Object resultHandler) {
        RewardedAd rewardedAd = obj.getAdMobRewardedAd();
        if(rewardedAd != null) {
            // adUnitId keeps its previous value when the owner holds no ad, and the payload then
            // carries a null ad.
            adUnitId = rewardedAd.getAdUnitId();
        }
        return new AdPayload2(AdSdk.ADMOB, rewardedAd, AdFormat.REWARDED, adUnitId);
    }

    /**
     * The app is notified before the owner stores the ad.
     */
    public final void onRewardedLoaded(@NonNull RewardedAd rewardedAd) {
        if (userLoadCallback != null) {
            userLoadCallback.onAdLoaded(rewardedAd);
        }
        if (ownerRef.get() != null) {
            ownerRef.get().setRewardedAd(rewardedAd);
        }
    }

    @Override
    public void releaseResources() {
        // The app's saved callback goes back onto the ad so its events keep flowing after the
        // wrapper releases. This happens under the same conditions used in requestAd.
        if (ownerRef.get() != null && ownerRef.get().getAdMobRewardedAd() != null && adController != null) {
            ownerRef.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        loadCallback = null;
        fullScreenListener = null;
        userLoadCallback = null;
        super.releaseResources();
    }

    /**
     * Static nested class that holds an explicit wrapper reference, so the callback does not
     * capture the wrapper implicitly.
     */
    public static class RewardedListener extends RewardedAdLoadCallback {

        private final RewardedAdWrapper2 wrapper;

        public RewardedListener(RewardedAdWrapper2 wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);

            wrapper.clearResources();
            // If the owner is gone, the app is only told the ad loaded; no network or controller
            // is resolved.
            if (wrapper.ownerRef.get() == null) {
                wrapper.onRewardedLoaded(rewardedAd);
                return;
            }


            wrapper.ownerRef.get().setRewardedAd(rewardedAd);

            // Class name of the first adapter that served the ad without error
            String mediatorInfo = null;
            // Example: if the first adapter response has an error and the second has class name
            // "X", mediatorInfo becomes "X". If every response has an error or an empty name, the
            // AdMob name is used.
            for (AdapterResponseInfo adapterResponseInfo : rewardedAd.getResponseInfo().getAdapterResponses()) {
                AdError adError = adapterResponseInfo.getAdError();
                if (adError == null) {
                    String className = adapterResponseInfo.getAdapterClassName();
                    if (!TextUtils.isEmpty(className)) {
                        mediatorInfo = className;
                        break;
                    }
                }
            }
            String mediatorName = mediatorInfo == null ? AdSdk.ADMOB.getName() : mediatorInfo;

            // Network resolution runs as a background task. The app callbacks and installing the
            // listener are then posted to the main thread.
            ThreadManager.getInstance().executeWithCallback(
                    new CallableTask(() -> processLoadedAd(rewardedAd, mediatorName)),
                    p -> AppUtils.postToMainThread(() -> {
                        wrapper.onRewardedLoaded(rewardedAd);
                        // The app's callback is read after the app's onAdLoaded has run, so a
                        // callback the app sets there is saved. requestAd then replaces it on the
                        // ad.
                        wrapper.fullScreenCallback = rewardedAd.getFullScreenContentCallback();
                        wrapper.requestAd();
                    }));
        }

        private void processLoadedAd(RewardedAd rewardedAd, String mediatorName) {
            if (wrapper.ownerRef != null && wrapper.ownerRef.get() != null) {
                AdPayload2 data = wrapper.createAdWrapper(wrapper.ownerRef.get(), null, null);
                AdInfoLogger.logResponseInfo(rewardedAd.getResponseInfo(), data);
                AdInfoLogger.logAdInfo(rewardedAd, data, mediatorName);
                wrapper.adNetworkHandler = AdNetworkRouter.instance.resolveAdNetwork(
                        wrapper.createAdInstance(wrapper.ownerRef.get().getAdMobRewardedAd(), data, mediatorName));
                // When handleNoNetwork returns true, adController is not assigned here.
                if (wrapper.handleNoNetwork(wrapper.adNetworkHandler, AdFormat.REWARDED)) {
                    return;
                }
                wrapper.adController = wrapper.adNetworkHandler.getAdInstance();
                if (wrapper.adController != null) {
                    wrapper.adController.onAdLoaded(wrapper.adNetworkHandler.getAdObject());
                }
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Load failures are only forwarded to the app; no controller is involved.
            if (wrapper.userLoadCallback != null) {
                wrapper.userLoadCallback.onAdFailedToLoad(loadAdError);
            }
        }
    }

    public static class RewardedContentListener extends FullScreenContentCallback {

        private final RewardedAdWrapper2 wrapper;

        public RewardedContentListener(RewardedAdWrapper2 wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();

            // The controller is notified before the app's callback.
            if (wrapper.adController != null) {
                wrapper.adController.onAdClicked();
            }
            if (wrapper.fullScreenCallback != null) {
                wrapper.fullScreenCallback.onAdClicked();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (wrapper.adController != null) {
                wrapper.adController.onAdClosed();
            }


            // finishDismiss is the completion callback for awaitEvents, called with an empty event
            // list. It returns Unit to fit that callback's Kotlin function type.
            wrapper.eventDispatcher.awaitEvents(new AdEvent[]{}, this::finishDismiss);
        }

        private Unit finishDismiss() {
            wrapper.clearResources();
            // The app's dismissed callback is posted to the main thread, so the wrapper may
            // already be detached from the ad when it runs.
            AppUtils.postToMainThread(this::notifyDismissed);
            // Detaching the callback and clearing the owner's ad stops a dismissed ad from sending
            // further events to this wrapper.
            if (wrapper.ownerRef.get() != null && wrapper.ownerRef.get().getAdMobRewardedAd() != null) {
                wrapper.ownerRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
            }
            if (wrapper.ownerRef.get() != null) {
                wrapper.ownerRef.get().setRewardedAd(null);
            }
            return Unit.INSTANCE;
        }

        private void notifyDismissed() {
            if (wrapper.fullScreenCallback != null) {
                wrapper.fullScreenCallback.onAdDismissedFullScreenContent();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (wrapper.fullScreenCallback != null) {
                wrapper.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            // A failed show is cleaned up like a dismissal, but synchronously and without
            // notifying the controller.
            if (wrapper.ownerRef.get() != null && wrapper.ownerRef.get().getAdMobRewardedAd() != null) {
                wrapper.ownerRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
            }
            if (wrapper.ownerRef.get() != null) {
                wrapper.ownerRef.get().setRewardedAd(null);
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (wrapper.fullScreenCallback != null) {
                wrapper.fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            wrapper.adLoader.dispose();
            // The interceptor is created, and the controller told about the display, only when a
            // controller has been resolved. Both steps read the owner's ad.
            if (wrapper.adController != null) {
                trackAdEvent();
                wrapper.adController.onAdDisplayed(wrapper.ownerRef.get().getAdMobRewardedAd());
            }
            if (wrapper.fullScreenCallback != null) {
                wrapper.fullScreenCallback.onAdShowedFullScreenContent();
            }
        }

        public final void trackAdEvent() {
            // Held weakly so the reward interceptor does not keep the AdMob ad alive.
            WeakReference<Object> rewardedRef = new WeakReference<>(wrapper.ownerRef.get().getAdMobRewardedAd());

            wrapper.postBidController = RewardInterceptor.Factory.createFor(new RewardInterceptorParams<>(
                    rewardedRef, wrapper.adController.getAdInfo().getEventBus(),
                    wrapper.adController.getAdInfo().getScope(),
                    wrapper.rewardedFormat,
                    null
            ));
        }
    }

}
