/*
 * Drives one interstitial. loadAd drops any held presenter and starts a load through a shared
 * AdLoader4, whose callbacks reach InterstitialListenerAdapter and come back through the static
 * accessors to store the ad and presenter and notify the app listener. show uses up the held
 * presenter, so each load allows one show. skipNextEvent can swallow one loaded or failed
 * notification, and destroy clears the listener, presenter and loader.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

public class InterstitialAdapter extends BaseAdController {
    private AdLoader4.AdLoaderListener adListener = new InterstitialListenerAdapter(this);

    private AdPresenter showController;

    private final TappxInterstitial interstitial;
    private final AdLoader4 adLoader;

    private TappxInterstitialListener listener;

    private AdResponseData currentAd;
    private boolean autoShow;
    private boolean skipNextEvent;


    public InterstitialAdapter(TappxInterstitial interstitial, Context context) {
        super(context, AdFormat2.INTERSTITIAL);

        this.interstitial = interstitial;

        // The loader comes from a provider singleton and is told to report to this adapter's
        // InterstitialListenerAdapter.
        adLoader = AdLoaderProvider.getInstance(context).getAdLoader();
        adLoader.setListener(adListener);
    }

    /**
     * These static accessors let InterstitialListenerAdapter reach the private state, and the
     * setters return the value they store.
     */
    public static AdResponseData setCurrentAd(InterstitialAdapter adapter, AdResponseData currentAd) {
        adapter.currentAd = currentAd;
        return currentAd;
    }

    public static boolean isAutoShowEnabled(InterstitialAdapter adapter) {
        return adapter.autoShow;
    }

    public static boolean isSkipNext(InterstitialAdapter adapter) {
        return adapter.skipNextEvent;
    }

    public static TappxInterstitial getInterstitial(InterstitialAdapter adapter) {
        return adapter.interstitial;
    }

    public static void releaseControllerOf(InterstitialAdapter adapter) {
        adapter.releaseController();
    }

    public static AdPresenter setController(InterstitialAdapter adapter, AdPresenter controller) {
        adapter.showController = controller;
        return controller;
    }

    public static void dispatchLoadFailed(InterstitialAdapter adapter, TappxAdError error) {
        adapter.notifyLoadFailed(error);
    }

    public static void dispatchLoaded(InterstitialAdapter adapter) {
        adapter.notifyLoaded();
    }

    public static TappxInterstitialListener getListener(InterstitialAdapter adapter) {
        return adapter.listener;
    }

    private void logMessage(String message) {
        EventLog.log(message);
    }

    private void notifyLoaded() {
        // A set skip flag swallows exactly one event and is then cleared, so the next loaded or
        // failed event is delivered.
        if (this.skipNextEvent) {
            this.skipNextEvent = false;
            return;
        }

        if (listener != null) {
            listener.onInterstitialLoaded(interstitial);
        }
    }

    private void notifyLoadFailed(TappxAdError error) {
        if (this.skipNextEvent) {
            this.skipNextEvent = false;
            return;
        }

        if (listener != null) {
            listener.onInterstitialLoadFailed(interstitial, error);
        }
    }

    public boolean isReady() {
        // Ready only while a presenter is held, from a successful load until it is shown, released
        // or destroyed.
        return showController != null;
    }

    @Override
    public void onAdError(TappxAdError error) {
        notifyLoadFailed(error);
    }

    @Override
    public void requestLoad(AdLoadRequest response) {
        adLoader.load(getContext(), response);
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        adLoader.cancel();
    }

    @Override
    public void loadAd(AdRequest request) {
        // Releasing first means a presenter from an earlier load cannot be shown once a new load
        // starts. The skip flag is cleared so the new result is reported.
        releaseController();
        skipNextEvent = false;
        super.loadAd(request);
    }

    public void show() {
        tryShow();
    }

    /**
     * Este método se puede llamar desde dentro de un callback
     */
    private void tryShow() {
        if (isReady()) {
            logMessage(showMessage);

            if (showController != null) {
                if (listener != null) {
                    listener.onInterstitialShown(interstitial);
                }

                // refresh is what shows the ad, and the app listener hears onInterstitialShown
                // just before it. The presenter is then dropped, so a second show does nothing
                // until another load.
                showController.refresh();
                showController = null;
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();

        // After destroy no app callback is made, since the listener is cleared and the loader
        // destroyed.
        setListener(null);
        currentAd = null;
        releaseController();
        adLoader.destroy();
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    private void releaseController() {
        if (showController != null) {
            // destroy is called on the presenter and the field is cleared, so each presenter is
            // released once.
            showController.destroy();
            showController = null;
        }
    }
}
