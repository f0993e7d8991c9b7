package com.tappx.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Wrapper class for AdMob Interstitial, providing functionality to load, display, and manage interstitial ads.
 *
 * @see Interstitial
 * @see Interstitial.InterstitialListener2
 */
public class AdMobInterstitial implements Interstitial {
    private InterstitialListener2 listener;
    private InterstitialAd interstitial;

    public static InterstitialListener2 getListener(AdMobInterstitial ad) {
        return ad.listener;
    }

    /**
     * Gets a boolean indicating whether Admob Interstitial is available.
     *
     * @return true if Admob Interstitial is available; false otherwise.
     */
    public static boolean isAvailable() {
        boolean isAvailable = false;
        try {
            // The check is done by reflection. Catching Throwable also covers the linkage errors
            // raised when the Google Mobile Ads classes are absent.
            isAvailable = InterstitialAd.class.getMethod("loadAd", AdRequest.class) != null;
        } catch (Throwable t) {
            // Ignore the exception
        }
        return isAvailable;
    }

    /**
     * Loads an interstitial ad with the specified parameters.
     *
     * @param activity      The activity in which the ad is loaded.
     * @param parameters    The ad unit id.
     * @param callback The listener for handling interstitial ad events.
     */
    @Override
    public void load(Activity activity, String parameters, InterstitialListener2 callback) {
        // Stored before setup so the SDK's callbacks, routed through InterstitialListener, find
        // it.
        this.listener = callback;

        try {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId(parameters);
            interstitial.setAdListener(new InterstitialListener(this));

            AdRequest request = new AdRequest.Builder().build();
            interstitial.loadAd(request);
        } catch (Throwable t) {
            // Setup failures are reported synchronously through the callback passed in.
            callback.onFailed(this);
        }
    }

    /**
     * Destroys the AdMobInterstitial and releases resources associated with it.
     */
    @Override
    public void destroy() {
        // Cleared first, so late SDK events reaching InterstitialListener find no listener and are
        // dropped.
        listener = null;
        try {
            if (interstitial != null) {
                interstitial.setAdListener(null);
            }
            interstitial = null;
        } catch (Throwable ignore) { /* Ignore the exception */ }
    }

    /**
     * Displays the loaded interstitial ad if it is loaded.
     */
    @Override
    public void show() {
        try {
            // Does nothing and reports nothing if no ad has finished loading.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Throwable ignore) { /* Ignore the exception */ }
    }

}
