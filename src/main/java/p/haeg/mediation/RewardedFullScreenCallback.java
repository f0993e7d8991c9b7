/*
 * Stands in for the app's FullScreenContentCallback on a GAM rewarded ad. Each event is reported
 * to the wrapper's adController where one applies, then forwarded to the wrapper's saved
 * fullScreenCallback. All state is read from the RewardedAdWrapper given at construction.
 * Dismissal waits on the wrapper's event dispatcher before clearing resources, notifying the app
 * on the main thread and detaching from the owner. A failed show detaches at once.
 */
package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.appharbr.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class RewardedFullScreenCallback extends FullScreenContentCallback {

    private final RewardedAdWrapper outer;

    public RewardedFullScreenCallback(RewardedAdWrapper outer) {
        this.outer = outer;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (outer.adController != null) {
            outer.adController.onAdClicked();
        }
        if (outer.fullScreenCallback != null) {
            outer.fullScreenCallback.onAdClicked();
        }
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();

        if (outer.adController != null) {
            outer.adController.onAdClosed();
        }

        // Waits with an empty event array before completeDismissal runs, so the cleanup happens
        // only after the dispatcher calls back.
        outer.eventDispatcher.awaitEvents(new AdEvent[]{}, this::completeDismissal);
    }

    /**
     * Returns Unit.INSTANCE because it is passed as a Kotlin function to awaitEvents.
     */
    private Unit completeDismissal() {
        outer.clearResources();
        AppUtils.postToMainThread(this::notifyDismissed);

        if (outer.ownerRef.get() != null && outer.ownerRef.get().getGamRewardedAd() != null) {
            // Detaching this callback and clearing the owner's rewarded ad stops further events
            // for an ad that is finished.
            outer.ownerRef.get().getGamRewardedAd().setFullScreenContentCallback(null);
        }

        if (outer.ownerRef.get() != null) {
            outer.ownerRef.get().setRewardedAd(null);
        }

        return Unit.INSTANCE;
    }

    private void notifyDismissed() {
        if (outer.fullScreenCallback != null) {
            outer.fullScreenCallback.onAdDismissedFullScreenContent();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        // A failed show reaches no controller. The app is told first, then the callback and ad are
        // detached from the owner.
        super.onAdFailedToShowFullScreenContent(adError);
        if (outer.fullScreenCallback != null) {
            outer.fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
        }
        if (outer.ownerRef.get() != null && outer.ownerRef.get().getGamRewardedAd() != null) {
            outer.ownerRef.get().getGamRewardedAd().setFullScreenContentCallback(null);
        }
        AHGamRewardedAd owner = outer.ownerRef.get();
        if (owner != null) {
            owner.setRewardedAd(null);
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (outer.fullScreenCallback != null) {
            outer.fullScreenCallback.onAdImpression();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        // The loader is disposed as soon as the ad is on screen.
        outer.adLoader.dispose();

        if (outer.adController != null && outer.ownerRef.get() != null) {
            // Runs only when the controller and owner exist, because refreshAdInfo dereferences
            // both. It runs before onAdDisplayed, so postBidController is in place when display is
            // reported.
            refreshAdInfo();
            outer.adController.onAdDisplayed(outer.ownerRef.get().getGamRewardedAd());
        }

        if (outer.fullScreenCallback != null) {
            outer.fullScreenCallback.onAdShowedFullScreenContent();
        }
    }

    public final void refreshAdInfo() {
        // Built from a weak reference to the owner's GAM ad, the controller's ad info event bus
        // and scope, and the wrapper's adCache. The caller must ensure ownerRef and adController
        // are non-null.
        outer.postBidController =
                RewardInterceptor.Factory.createFor(
                        new RewardInterceptorParams<>(
                                new WeakReference<>(outer.ownerRef.get().getGamRewardedAd()),
                                outer.adController.getAdInfo().getEventBus(),
                                outer.adController.getAdInfo().getScope(),
                                outer.adCache,
                                null
                        )
                );
    }
}
