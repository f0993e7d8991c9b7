// Stand-in for the myTarget SDK (com.my.target:mytarget-sdk): its interstitial ad, only what the ad-quality code names; it loads no ad.
package com.my.target.ads;

import com.my.target.common.models.IAdLoadingError;

public class InterstitialAd {

    private InterstitialAdListener listener;

    public InterstitialAdListener getListener() {
        return listener;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** The mediation network that served the ad; null here. */
    public String getAdSource() {
        return null;
    }

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(IAdLoadingError error, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }
}
