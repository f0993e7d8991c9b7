/*
 * Public face of a rewarded video ad: every call goes to the RewardedVideoAdapter built with this
 * object and the context.
 */
package com.tappx.sdk.android;

import android.content.Context;

import com.tappx.ads.RewardedVideoAdapter;

/**
 * Rewarded video ad of the SDK; loading and showing are done by its adapter.
 */
public class TappxRewardedVideo {

    private final RewardedVideoAdapter adapter;

    public TappxRewardedVideo(Context context) {
        adapter = new RewardedVideoAdapter(this, context);
    }

    public void setListener(TappxRewardedVideoListener listener) {
        adapter.setListener(listener);
    }

    public void loadAd(AdRequest request) {
        adapter.loadAd(request);
    }

    public boolean isReady() {
        // Readiness here is whether the adapter reports a loader present, unlike the interstitial,
        // whose adapter has its own isReady.
        return adapter.isLoaderPresent();
    }

    public void show() {
        adapter.show();
    }

    public void destroy() {
        adapter.destroy();
    }
}
