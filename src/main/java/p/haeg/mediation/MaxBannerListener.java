/*
 * Receives AppLovin MAX rewarded-ad callbacks for one AppLovinRewardedAdapter2, updates the
 * adapter's controller state and forwards each event to the app's listener when there is one. On
 * load it clears old resources, then on a background task builds a payload from the owner ad,
 * picks an adapter class name, resolves the network handler and sets up the controller. Only after
 * that task is onAdLoaded posted to the app on the main thread. Display creates the reward
 * post-bid controller, and a reward is passed on only while the adapter is neither loaded nor
 * post-bid complete.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.lang.ref.WeakReference;

public class MaxBannerListener implements MaxRewardedAdListener {

    public final AppLovinRewardedAdapter2 adapter;

    public MaxBannerListener(AppLovinRewardedAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        // With loadTime at 1000, a click at 1150 is dropped (150 < 200) and loadTime stays 1000; a
        // click at 1250 passes and sets loadTime to 1250. Dropped clicks do not move the window.
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks that arrive within 200 ms of the previous one
        if (currentTimeMillis - adapter.loadTime < 200) {
            return;
        }
        adapter.loadTime = currentTimeMillis;

        if (adapter.adController != null) {
            adapter.adController.onAdClicked();
        }
        if (adapter.clientListener != null) {
            adapter.clientListener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        if (adapter.clientListener != null) {
            adapter.clientListener.onAdDisplayFailed(ad, error);
        }
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        // Display ends the loading phase, so the loader is disposed before the controller sees the
        // ad.
        adapter.adLoader.dispose();
        if (adapter.adController != null) {
            // reportAdLoad reads the controller's info, so it runs only inside this null check.
            reportAdLoad(ad);
            adapter.adController.setAdData(adapter.ownerRef.get());
        }
        if (adapter.clientListener != null) {
            adapter.clientListener.onAdDisplayed(ad);
        }
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        if (adapter.adController != null) {
            adapter.adController.onAdClosed();
            adapter.adController.onStop();
        }
        if (adapter.clientListener != null) {
            adapter.clientListener.onAdHidden(ad);
        }
    }

    @Override
    public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
        if (adapter.clientListener != null) {
            adapter.clientListener.onAdLoadFailed(s, maxError);
        }
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        // Cleared at once, before the background task is queued.
        adapter.clearResources();
        // Process the loaded ad in the background, then notify the client listener
        ThreadManager.getInstance()
                .executeWithCallback(new CallableTask(() -> processAdLoaded(ad)),
                        data -> postAdLoaded(ad, data));
    }

    private void postAdLoaded(MaxAd ad, Object data) {
        // The task's result is not used; this only posts the app notification to the main thread.
        AppUtils.postToMainThread(() -> notifyAdLoaded(ad));
    }

    private void notifyAdLoaded(MaxAd ad) {
        if (adapter.clientListener != null) {
            adapter.clientListener.onAdLoaded(ad);
        }
    }

    private void processAdLoaded(MaxAd ad) {
        // Without an owner ad no payload can be built, and the task returns before any controller
        // is set.
        if (adapter.ownerRef == null || adapter.ownerRef.get() == null) {
            return;
        }
        AdPayload2 adPayload = adapter.buildAdData(adapter.ownerRef.get(), null, null);
        adPayload.setNetworkKey(ad.getCreativeId());
        adPayload.setInstanceId(ad.getNetworkPlacement());
        adPayload.setBundle(AdUtils.INSTANCE.getWinningCredentials(ad));

        String className;
        // With in-app bidding the name comes from the bundle's adapter_class. A missing bundle
        // gives an empty name with no further lookup, while a bundle without the key falls back to
        // AdUtils. Without in-app bidding AdUtils supplies the name.
        if (adapter.inAppBidding != null) {
            if (adPayload.getBundle() != null) {
                className = adPayload.getBundle().getString("adapter_class");
            } else {
                className = "";
            }
            if (className == null) {
                className = AdUtils.INSTANCE.getAdapterClassName(ad);
            }
        } else {
            className = AdUtils.INSTANCE.getAdapterClassName(ad);
        }
        adapter.adNetworkHandler = AdNetworkRouter.instance.resolveAdNetwork(adapter.createAdInstance(ad, adPayload, className));
        // Returns here when handleNoNetwork reports no usable handler for the rewarded format,
        // leaving adController unset.
        if (adapter.handleNoNetwork(adapter.adNetworkHandler, AdFormat.REWARDED)) {
            return;
        }
        adapter.adController = adapter.adNetworkHandler.getAdInstance();
        if (adapter.adController != null) {
            // The controller receives the ad object held by the network handler, not the raw
            // MaxAd.
            adapter.adController.onAdLoaded(adapter.adNetworkHandler.getAdObject());
        }
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull MaxAd ad) {
        if (adapter.clientListener != null) {
            adapter.clientListener.onRewardedVideoCompleted(ad);
        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull MaxAd ad) {
        // The loader is disposed when the video starts, as it is on display.
        adapter.adLoader.dispose();
        if (adapter.clientListener != null) {
            adapter.clientListener.onRewardedVideoStarted(ad);
        }
    }

    @Override
    public void onUserRewarded(@NonNull MaxAd ad, @NonNull MaxReward reward) {
        // A reward is dropped once the adapter is loaded or post-bid is complete; otherwise
        // onPostBidDone runs before the app is told.
        if (adapter.isLoaded() || adapter.isPostBidComplete()) {
            return;
        }
        adapter.onPostBidDone(ad);
        if (adapter.clientListener != null) {
            adapter.clientListener.onUserRewarded(ad, reward);
        }
    }

    /**
     * Builds the reward post-bid controller from weak references to the ad and the app listener,
     * plus the controller's event bus and scope and the rewarded config; it needs a non-null
     * adController.
     */
    public final void reportAdLoad(MaxAd ad) {
        adapter.postBidController = MaxRewardAdapter.Companion.create(new RewardInterceptorParams<>(
                new WeakReference<>(ad),
                adapter.adController.getAdInfo().getEventBus(),
                adapter.adController.getAdInfo().getScope(),
                adapter.rewardedAdapter,
                new WeakReference<>(adapter.clientListener)
        ));
    }

}
