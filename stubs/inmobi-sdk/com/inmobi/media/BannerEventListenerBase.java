// Stand-in for an internal class of com.inmobi.monetization:inmobi-ads (not served here): the
// SDK's own banner callbacks, each a no-op unless overridden.
package com.inmobi.media;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public abstract class BannerEventListenerBase {
    public void onAdLoadSucceeded(Object banner, AdMetaInfo info) {}

    public void onAdLoadFailed(Object banner, InMobiAdRequestStatus status) {}

    public void onAdFetchSuccessful(Object banner, AdMetaInfo info) {}

    public void onAdFetchFailed(InMobiBanner banner, InMobiAdRequestStatus status) {}

    public void onAdImpression(Object banner) {}

    public void onAdClicked(Object banner, Map params) {}

    public void onAdDismissed(InMobiBanner banner) {}

    public void onAdDisplayed(InMobiBanner banner) {}

    public void onRewardsUnlocked(InMobiBanner banner, Map<Object, ?> rewards) {}

    public void onUserLeftApplication(InMobiBanner banner) {}

    public void onRequestPayloadCreated(byte[] payload) {}

    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus status) {}

    public void onImraidLog(Object banner, String methodName) {}
}
