/*
 * Public face of a full-screen ad: each call is passed straight to the InterstitialAdapter made in
 * the constructor, which receives this object and the context.
 */
package com.tappx.sdk.android;

import android.content.Context;

import com.tappx.ads.InterstitialAdapter;

/**
 * Full-screen ad of the SDK; loading and showing are done by its adapter.
 */
public class TappxInterstitial {

    private final InterstitialAdapter adapter;

    public TappxInterstitial(Context context) {
        adapter = new InterstitialAdapter(this, context);
    }

    public void setListener(TappxInterstitialListener listener) {
        adapter.setListener(listener);
    }

    public void setAutoShowWhenReady(boolean autoShow) {
        // The flag is only handed to the adapter; when showing happens is decided there.
        adapter.setAutoShow(autoShow);
    }

    public void loadAd(AdRequest request) {
        adapter.loadAd(request);
    }

    public boolean isReady() {
        return adapter.isReady();
    }

    public void show() {
        adapter.show();
    }

    public void destroy() {
        adapter.destroy();
    }
}
