// Stand-in for the Pangle SDK (com.pangle.global:pag-sdk): only the members the ad-quality code calls; it loads no ad.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.api.PangleAd;

public interface PAGBannerAd extends PangleAd {
    View getBannerView();

    void setAdInteractionListener(PAGBannerAdInteractionListener listener);
}
