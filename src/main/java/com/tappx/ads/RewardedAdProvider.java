package com.tappx.ads;

import android.app.Activity;

/**
 * A network's rewarded ad as the SDK drives it (RewardedAdWrapper): load one for an ad unit,
 * show it, let it go; its events go to the listener.
 */
public interface RewardedAdProvider {

    void load(Activity activity, String adUnitId, RewardedListener listener);

    void show();

    void destroy();

    interface RewardedListener {
        void onLoaded(RewardedAdProvider ad);

        void onLoadFailed(RewardedAdProvider ad);

        void onShowFailed(RewardedAdProvider ad);

        void onClicked(RewardedAdProvider ad);

        void onDismissed(RewardedAdProvider ad);

        void onRewarded(RewardedAdProvider ad);
    }
}
