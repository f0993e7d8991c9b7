/*
 * Wraps a Google Mobile Ads interstitial behind the Interstitial interface. load stores the
 * listener and a weak reference to the activity, then starts an SDK request whose LoadCallback
 * keeps the returned ad on the owner and reports success or failure. show later attaches a
 * ShowCallback and displays the ad on the stored activity, but only if both the activity and the
 * ad still exist; ShowCallback turns click, dismiss, show-failure and impression events into
 * listener calls. destroy drops the ad and listener, so callbacks that arrive afterwards notify no
 * one.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

// Implements Interstitial
public class AdMobInterstitial2 implements Interstitial {

    /**
     * The ad is stored on the owner before the listener is told, so a show() call made from inside
     * onLoaded already finds it.
     */
    public static final class LoadCallback extends InterstitialAdLoadCallback {
        private final AdMobInterstitial2 owner;

        public LoadCallback(AdMobInterstitial2 owner) {
            this.owner = owner;
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError e) {
            super.onAdFailedToLoad(e);
            // The listener may be null here because destroy() clears it while a load can still be
            // pending.
            if (owner.listener != null) {
                owner.listener.onFailed(owner);
            }
        }

        @Override
        public final void onAdLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            owner.interstitialAd = ad;
            if (owner.listener != null) {
                owner.listener.onLoaded(owner);
            }
        }
    }

    public static final class ShowCallback extends FullScreenContentCallback {
        private final AdMobInterstitial2 owner;

        public ShowCallback(AdMobInterstitial2 owner) {
            this.owner = owner;
        }

        @Override
        public final void onAdClicked() {
            super.onAdClicked();
            if (owner.listener != null) {
                owner.listener.onClicked(owner);
            }
        }

        @Override
        public final void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            if (owner.listener != null) {
                owner.listener.onClosed(owner);
            }
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError e) {
            super.onAdFailedToShowFullScreenContent(e);
            if (owner.listener != null) {
                owner.listener.onFailed(owner);
            }
        }

        /**
         * The impression event, not onAdShowedFullScreenContent below, is what the listener
         * receives as onOpened.
         */
        @Override
        public final void onAdImpression() {
            super.onAdImpression();
            if (owner.listener != null) {
                owner.listener.onOpened(owner);
            }
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
        }
    }

    private Interstitial.InterstitialListener2 listener;
    /**
     * Set from the activity passed to load; until then it is the empty one made in the
     * constructor, so show() returns at the null check.
     */
    private WeakReference activityRef;
    private InterstitialAd interstitialAd;

    public AdMobInterstitial2() {
        super();
        this.activityRef = new WeakReference(null);
    }

    @Override
    public void load(final Activity activity, final String adUnitId, Interstitial.InterstitialListener2 listener) {
        this.listener = listener;
        // Only a weak reference is kept, so if the activity is collected before show(), show()
        // quietly does nothing.
        this.activityRef = new WeakReference(activity);
        try {
            InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new AdMobInterstitial2.LoadCallback(this));
        } catch (Throwable e) {
            // A synchronous throw from the SDK call is reported as a failure at once, through the
            // listener stored just above.
            this.listener.onFailed(this);
        }
    }

    @Override
    public void destroy() {
        // activityRef is left as it is; without an ad, show() returns early anyway.
        this.interstitialAd = null;
        this.listener = null;
    }

    @Override
    public void show() {
        try {
            Activity activity = (Activity) this.activityRef.get();
            if (activity == null) {
                return;
            }
            if (this.interstitialAd == null) {
                return;
            }
            // A new ShowCallback is attached on each show, and it reads the owner's listener only
            // when an event fires.
            this.interstitialAd.setFullScreenContentCallback(new ShowCallback(this));
            this.interstitialAd.show(activity);
        } catch (Throwable e) {
            // Suppress AdMob errors.
        }
    }

    public static boolean isLoadAvailable() {
        boolean available;

        try {
            // The signature must match exactly. getMethod throws rather than returning null when
            // the method is missing, and catching Throwable also covers a NoClassDefFoundError
            // when the SDK classes are absent, so both cases yield false.
            Class[] paramTypes = new Class[]{Context.class, String.class, AdRequest.class, InterstitialAdLoadCallback.class};
            Method loadMethod = InterstitialAd.class.getMethod("load", paramTypes);
            available = loadMethod != null;
        } catch (Throwable t) {
            available = false;
        }

        return available;
    }
}
