// Stand-in for the Pangle SDK (com.pangle.global:pag-sdk): only the members the ad-quality code calls; it loads no ad.
package com.bytedance.sdk.openadsdk.api.banner;

public interface PAGBannerAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
