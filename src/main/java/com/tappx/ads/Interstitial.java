package com.tappx.ads;

import android.app.Activity;

/**
 * A network's interstitial as the SDK drives it (AdMobInterstitial, AdMobInterstitial2): load one
 * for an ad unit, show it, let it go; its events go to the listener.
 */
public interface Interstitial {

    void load(Activity activity, String adUnitId, InterstitialListener2 listener);

    void show();

    void destroy();

    interface InterstitialListener2 {
        void onLoaded(Interstitial interstitial);

        void onFailed(Interstitial interstitial);

        void onClosed(Interstitial interstitial);

        void onOpened(Interstitial interstitial);

        void onClicked(Interstitial interstitial);
    }
}
