package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;

/**
 * The shared part of the public ad types: one format, loads started from the app's requests, and
 * the translation of the SDK's load errors into the public ones.
 */
public abstract class BaseAdController {

    protected final String showMessage;
    public boolean destroyed;
    protected Float volume;

    private final Context context;
    private final AdFormat2 format;

    public BaseAdController(Context context, AdFormat2 format) {
        this.context = context;
        this.format = format;
        this.showMessage = "Showing " + format;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A new load stops the one in progress.
     */
    public void loadAd(AdRequest request) {
        stopLoading();
        requestLoad(new AdLoadRequest(format, request));
    }

    public abstract void requestLoad(AdLoadRequest request);

    public abstract void onAdError(TappxAdError error);

    public void stopLoading() {
    }

    public void destroy() {
        destroyed = true;
        stopLoading();
    }

    /** The sound volume the ad server asks the ad to play at (null: the ad's own). */
    public void setVolume(Float volume) {
        this.volume = volume;
    }

    public TappxAdError toAdError(AdErrorCode error) {
        return TappxAdError.valueOf(error.name());
    }
}
