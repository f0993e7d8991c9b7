// Stand-in for the InMobi SDK (com.inmobi.monetization:inmobi-ads): only the members the ad-quality code calls; it loads no ad.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public abstract class InterstitialAdEventListener {
    public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {}

    public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {}

    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {}

    public void onAdWillDisplay(InMobiInterstitial ad) {}

    public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {}

    public void onAdDisplayFailed(InMobiInterstitial ad) {}

    public void onAdImpression(InMobiInterstitial ad) {}

    public void onAdDismissed(InMobiInterstitial ad) {}

    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {}

    public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {}

    public void onUserLeftApplication(InMobiInterstitial ad) {}

    public void onRequestPayloadCreated(byte[] payload) {}

    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {}
}
