package p.haeg.mediation;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Every callback reads the wrapper's current listener and controller at call time, so it follows a
 * listener swap made by release or prepare.
 */
public class BannerAdListener extends AdListener {

    private final AdMobBannerWrapper owner;

    public BannerAdListener(AdMobBannerWrapper adMobBannerWrapper) {
        owner = adMobBannerWrapper;
    }

    /**
     * Stops the current controller, clears the ad state and forwards the close to the publisher's listener.
     */
    private void handleClosed() {
        if (AdMobBannerWrapper.getControllerOnStop(owner) != null) {
            AdMobBannerWrapper.getControllerOnClose(owner).onStop();
        }
        // State is cleared after the controller is stopped, because handleStop may drop the
        // controller.
        AdMobBannerWrapper.handleStop(owner);
        if (AdMobBannerWrapper.getAdListener(owner) != null) {
            AdMobBannerWrapper.getAdListener(owner).onAdClosed();
        }
    }

    /**
     * Forwards the click to the publisher's listener.
     */
    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if (AdMobBannerWrapper.getAdListener(owner) != null) {
            AdMobBannerWrapper.getAdListener(owner).onAdClicked();
        }
    }

    /**
     * Handles the close on the main thread.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Posting defers the cleanup, so the close reaches the publisher only after the current
        // callback returns.
        AppUtils.postToMainThread(this::handleClosed);
    }

    /**
     * Forwards the load failure to the publisher's listener.
     */
    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (AdMobBannerWrapper.getAdListener(owner) != null) {
            AdMobBannerWrapper.getAdListener(owner).onAdFailedToLoad(loadAdError);
        }
    }

    /**
     * Forwards the impression to the publisher's listener.
     */
    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if (AdMobBannerWrapper.getAdListener(owner) != null) {
            AdMobBannerWrapper.getAdListener(owner).onAdImpression();
        }
    }

    /**
     * Clears the previous ad state and starts processing the loaded ad.
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Old ad data is cleared before onDataReady, so results from the new load do not mix with
        // the previous ad.
        AdMobBannerWrapper.clearAfterLoad(owner);
        owner.onDataReady(null);
    }

    /**
     * Notifies the controller and forwards the open to the publisher's listener.
     */
    @Override
    public void onAdOpened() {
        super.onAdOpened();
        if (AdMobBannerWrapper.getCallback(owner) != null) {
            AdMobBannerWrapper.getControllerOnOpen(owner).onAdDisplayed(null);
        }
        if (AdMobBannerWrapper.getAdListener(owner) != null) {
            AdMobBannerWrapper.getAdListener(owner).onAdOpened();
        }
    }
}
