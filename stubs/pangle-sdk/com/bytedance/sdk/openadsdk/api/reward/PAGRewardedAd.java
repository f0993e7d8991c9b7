// Stand-in for the Pangle SDK (com.pangle.global:pag-sdk): only the members the ad-quality code calls; it loads no ad.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PangleAd;

public interface PAGRewardedAd extends PangleAd {
    void setAdInteractionListener(PAGRewardedAdInteractionListener listener);
}
