/*
 * Puts its own load and full-screen callbacks between the app's interstitial callbacks and the ad
 * SDK, so each event is handled internally before it is forwarded. createAdObject hands out
 * internalLoadCallback. On a successful load, AdMobLoadCallback stores the ad on the owner and
 * builds an ad session on a background task, which resolves a network handler and controller. It
 * then notifies the app's load callback on the main thread, saves the full-screen callback found
 * on the ad, and installs internalFullScreenCallback through requestAd. AdMobFullScreenCallback
 * reports display, click and close to adController and relays events to the saved callback; a
 * force-close event runs the same dismiss path.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import kotlin.Unit;

public class AdMobInterstitialWrapper extends BaseAdWrapper<AHAdMobInterstitialAd> {

    /**
     * The full-screen callback read from the ad after the app's load callback has run; events are
     * relayed to it, and releaseResources puts it back on the ad.
     */
    public FullScreenContentCallback fullScreenCallback;
    /**
     * Returned by createAdObject, so load results reach this wrapper before the app's own
     * callback.
     */
    public InterstitialAdLoadCallback internalLoadCallback = new AdMobLoadCallback(this);
    /**
     * Installed on the loaded ad by requestAd; notifyDismissed also calls it directly when a
     * force-close event arrives.
     */
    public FullScreenContentCallback internalFullScreenCallback = new AdMobFullScreenCallback(this);
    /**
     * The app's load callback from the mediation params; it can be null, so each use is guarded.
     */
    public InterstitialAdLoadCallback loadCallback;

    /**
     * When ON_AD_FORCE_CLOSED fires, postAdTask runs the normal dismiss handling even though the
     * SDK reported no dismissal.
     */
    public final EventBusParams<?> forceCloseListener = new EventBusParams<>(AdEvent.ON_AD_FORCE_CLOSED, this::postAdTask);

    private void notifyDismissed() {
        this.internalFullScreenCallback.onAdDismissedFullScreenContent();
    }

    public AdMobInterstitialWrapper(@NonNull MediationParams param) {
        super(param);
        // registerForceClose dereferences eventDispatcher without a check, so the base constructor
        // must already have set it.
        registerForceClose();
        // A listener of any other type makes this cast throw ClassCastException, and a missing
        // listener leaves loadCallback null.
        loadCallback = (InterstitialAdLoadCallback) param.getAdListener();

        reinitialize();
    }

    @Override
    public void releaseResources() {
        if (eventDispatcher != null)
            eventDispatcher.unregister(forceCloseListener);
        // The saved callback is restored under the same condition (ad present and adController
        // set) under which requestAd replaced it.
        if (ownerRef.get() != null) {
            if (ownerRef.get().getAdMobInterstitialAd() != null && adController != null) {
                ownerRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(fullScreenCallback);
            }
            ownerRef.get().releaseResources();
        }

        // These fields are cleared before the base release, so a callback that arrives later finds
        // them null and its guarded forwards do nothing.
        fullScreenCallback = null;
        internalLoadCallback = null;
        internalFullScreenCallback = null;
        loadCallback = null;

        super.releaseResources();
    }

    @Nullable
    @Override
    public Object createAdObject() {
        return internalLoadCallback;
    }

    @Override
    public void prepareAd() {

    }

    @Override
    public void requestAd() {
        // The swap needs both a stored ad and a controller. If the background task set no
        // adController, the app's own full-screen callback stays on the ad.
        if (ownerRef.get() == null) return;

        if (ownerRef.get().getAdMobInterstitialAd() != null && adController != null) {
            ownerRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(internalFullScreenCallback);
        }
    }

    public final void registerForceClose() {
        eventDispatcher.register(forceCloseListener);
    }

    @NonNull
    public AdPayload2 buildAdInfo(AHAdMobInterstitialAd adInterface, String networkName, Object parent) {
        InterstitialAd interstitialAd = adInterface.getAdMobInterstitialAd();

        // With no ad on the owner, adUnitId keeps its earlier value and the payload carries a null
        // ad object.
        if (interstitialAd != null) {
            adUnitId = interstitialAd.getAdUnitId();
        }

        return new AdPayload2(AdSdk.ADMOB, interstitialAd, AdFormat.INTERSTITIAL, adUnitId);
    }

    public final void notifyAdLoaded(@NonNull InterstitialAd ad) {
        if (loadCallback != null) {
            this.loadCallback.onAdLoaded(ad);
        }
    }

    /**
     * The event's boolean is ignored, and an exception from the dismiss path is logged, not thrown
     * back to the dispatcher.
     */
    public final Unit postAdTask(boolean b) {
        try {
            AppUtils.executeSafely(this::notifyDismissed);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return Unit.INSTANCE;
   }

    public static class AdMobLoadCallback extends InterstitialAdLoadCallback {

        private final AdMobInterstitialWrapper wrapper;

        public AdMobLoadCallback(AdMobInterstitialWrapper wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * The app is notified first, so a full-screen callback it sets on the ad inside its
         * onAdLoaded is the one captured on the next line and then replaced by requestAd.
         */
        private void finishLoad(InterstitialAd ad) {
            wrapper.notifyAdLoaded(ad);
            wrapper.fullScreenCallback = ad.getFullScreenContentCallback();
            wrapper.requestAd();
        }

        private void postLoadedAd(InterstitialAd ad, Object o) {
            // Posting to the main thread means the app's load callback and the callback swap never
            // run on the worker thread that built the session.
            AppUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    finishLoad(ad);
                }
            });
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            // When the owner is gone, the app is still told the ad loaded, but no session is built
            // and no callbacks are swapped.
            if (wrapper.ownerRef.get() == null) {
                wrapper.clearResources();
                wrapper.notifyAdLoaded(interstitialAd);
                return;
            }

            wrapper.clearResources();

            // The ad is stored on the owner before the task starts, because buildAdInfo,
            // createAdInstance and requestAd read it back from the owner.
            wrapper.ownerRef.get().setInterstitialAd(interstitialAd);

            CallableTask task = new CallableTask(new CallableTask.TaskRunnable<Object>() {
                private void handleLoadedAd(InterstitialAd ad) {
                    if (wrapper.ownerRef == null || wrapper.ownerRef.get() == null) {
                        return;
                    }

                    String network;
                    // The network name is the mediation adapter class from the response info, and
                    // the SDK name is used when the ad is null.
                    if (ad != null) {
                        network = ad.getResponseInfo().getMediationAdapterClassName();
                    } else {
                        network = AdSdk.ADMOB.getName();
                    }

                    AdPayload2 ex = wrapper.buildAdInfo(wrapper.ownerRef.get(), null, null);
                    AdInfoLogger.logResponseInfo(ad.getResponseInfo(), ex);
                    AdInfoLogger.logAdInfo(ad, ex, network);

                    AdSession session = wrapper.createAdInstance(wrapper.ownerRef.get().getAdMobInterstitialAd(), ex, network);

                    wrapper.adNetworkHandler = AdNetworkRouter.INSTANCE.resolveAdNetwork(session);

                    // A true result from handleNoNetwork ends the task here without assigning
                    // adController.
                    if (wrapper.handleNoNetwork(wrapper.adNetworkHandler, AdFormat.INTERSTITIAL))
                        return;

                    wrapper.adController = wrapper.adNetworkHandler.getAdInstance();

                    if (wrapper.adController != null) {
                        wrapper.adController.onAdLoaded(wrapper.adNetworkHandler.getAdObject());
                    }

                }

                @Override
                public void run() {
                    handleLoadedAd(interstitialAd);
                }
            });

            // The task runs in the background. Its completion callback then posts finishLoad, so
            // the app hears of the load only after the session work is done.
            ThreadManager.getInstance().executeWithCallback(task, obj -> postLoadedAd(interstitialAd, obj));
        }


        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Failures bypass the session work entirely and go straight to the app's callback.
            if (this.wrapper.loadCallback != null) {
                wrapper.loadCallback.onAdFailedToLoad(loadAdError);
            }
        }
    }

    public static class AdMobFullScreenCallback extends FullScreenContentCallback {

        private final AdMobInterstitialWrapper wrapper;

        private void notifyDismissedListener() {
            if (wrapper.fullScreenCallback != null) {
                wrapper.fullScreenCallback.onAdDismissedFullScreenContent();
            }
        }

        /**
         * Runs once awaitEvents releases it. It clears wrapper state, posts the app's dismissal to
         * the main thread, then detaches the callback and the ad from the owner so the owner no
         * longer holds the shown interstitial.
         */
        private Unit onDismissCleanup() {
            wrapper.clearResources();

            AppUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyDismissedListener();
                }
            });
            if (wrapper.ownerRef.get() != null && wrapper.ownerRef.get().getAdMobInterstitialAd() != null) {
                wrapper.ownerRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(null);
            }
            if (wrapper.ownerRef.get() != null) {
                wrapper.ownerRef.get().setInterstitialAd(null);
            }

            return Unit.INSTANCE;
        }

        public AdMobFullScreenCallback(AdMobInterstitialWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();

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

            // The controller learns of the close at once, while cleanup and the app's dismiss
            // notice wait on the ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION event through
            // awaitEvents.
            wrapper.eventDispatcher.awaitEvents(new AdEvent[]{AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION}, () -> onDismissCleanup());

        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);


            // The controller is not told of a show failure. Only the app hears of it, and the
            // owner drops the ad and its callback.
            if (wrapper.fullScreenCallback != null) {
                wrapper.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }

            if (wrapper.ownerRef.get() != null && wrapper.ownerRef.get().getAdMobInterstitialAd() != null) {
                wrapper.ownerRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(null);
            }
            if (wrapper.ownerRef.get() != null) {
                wrapper.ownerRef.get().setInterstitialAd(null);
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


            // The loader is disposed as soon as the ad is on screen, before the controller and the
            // app hear of the display.
            wrapper.adLoader.dispose();

            // The controller is given the handler's ad object, so both the controller and the
            // handler must be present.
            if (wrapper.adController != null && wrapper.adNetworkHandler != null) {
                wrapper.adController.onAdDisplayed(wrapper.adNetworkHandler.getAdObject());
            }

            if (wrapper.fullScreenCallback != null) {
                wrapper.fullScreenCallback.onAdShowedFullScreenContent();
            }

        }
    }
}
