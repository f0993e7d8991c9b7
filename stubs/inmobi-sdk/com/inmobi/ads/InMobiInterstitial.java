// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads): only the members the ad-quality code calls; it loads no ad.
package com.inmobi.ads;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {
    private InterstitialAdEventListener listener;

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }
}
