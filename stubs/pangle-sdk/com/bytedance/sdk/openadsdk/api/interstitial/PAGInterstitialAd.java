// Stand-in for the Pangle SDK (com.pangle.global:pag-sdk): only the members the ad-quality code calls; it loads no ad.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PangleAd;

public interface PAGInterstitialAd extends PangleAd {
    PAGInterstitialAdInteractionListener getAdInteractionListener();

    void setAdInteractionListener(PAGInterstitialAdInteractionListener listener);
}
