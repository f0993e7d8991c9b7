// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdView extends BaseAdView {
    private OnPaidEventListener onPaidEventListener;

    public AdView(Context context) {
        super(context);
    }

    public OnPaidEventListener getOnPaidEventListener() { return onPaidEventListener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }

    /** No ad is served: the listener hears of a no-fill on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null) listener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    public void destroy() {
        adListener = null;
        onPaidEventListener = null;
    }
}
