/*
 * Adapts the Google Mobile Ads rewarded-ad API to RewardedAdProvider. load() records the activity
 * weakly along with the listener and starts an asynchronous load, whose LoadCallback stores the
 * ad. show() later attaches FullScreenCallback and RewardCallback and displays the ad. All three
 * callback classes read the listener through getListener, so clearing it in destroy() silences
 * events that are still arriving.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class RewardedAdWrapper implements RewardedAdProvider {
    /**
     * Held weakly so the wrapper doesn't keep a finished activity alive; once the activity is
     * collected, show() does nothing.
     */
    private WeakReference activityRef;
    private RewardedAdProvider.RewardedListener listener;
    private RewardedAd rewardedAd;

    public RewardedAdWrapper() {
        this.activityRef = new WeakReference(null);
    }

    /**
     * Returns its argument; LoadCallback calls it to store the loaded ad.
     */
    public static RewardedAd setRewardedAd(RewardedAdWrapper wrapper, RewardedAd ad) {
        wrapper.rewardedAd = ad;
        return ad;
    }

    public static RewardedAdProvider.RewardedListener getListener(RewardedAdWrapper wrapper) {
        return wrapper.listener;
    }

    /**
     * Probes by reflection for the four-argument static load method, so callers can check that a
     * compatible ads library is present before loading. Any Throwable, including a missing class,
     * counts as unavailable.
     */
    public static boolean isSdkAvailable() {
        try {
            Class[] params = new Class[] {
                Context.class,
                String.class,
                AdRequest.class,
                RewardedAdLoadCallback.class
            };
            Method method = RewardedAd.class.getMethod("load", params);
            return method != null;
        } catch (Throwable throwable) {
            return false;
        }
    }

    @Override
    public void load(Activity activity, String adUnitId, RewardedAdProvider.RewardedListener callback) {
        this.activityRef = new WeakReference(activity);
        this.listener = callback;
        try {
            AdRequest request = new AdRequest.Builder().build();
            RewardedAd.load(activity, adUnitId, request, new LoadCallback(this));
        } catch (Throwable throwable) {
            callback.onLoadFailed(this);
        }
    }

    @Override
    public void destroy() {
        this.rewardedAd = null;

        this.listener = null;
    }

    @Override
    public void show() {
        Activity activity = (Activity) this.activityRef.get();
        // Returns silently when the activity is gone or no ad has loaded yet, and the listener is
        // not told.
        if (activity == null) {
            return;
        }
        if (rewardedAd == null) {
            return;
        }
        try {
            // The full-screen callback is set before show() so that no display event is missed;
            // anything thrown while showing is swallowed.
            this.rewardedAd.setFullScreenContentCallback(new FullScreenCallback(this));
            this.rewardedAd.show((Activity) activity, new RewardCallback(this));
        } catch (Throwable throwable) {

        }
    }
}
