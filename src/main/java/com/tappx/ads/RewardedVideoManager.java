package com.tappx.ads;

import android.content.Context;

/**
 * Loads a rewarded video's ad from the ad server (through the SDK's AdLoader3) and reports it to
 * its listener.
 */
public class RewardedVideoManager implements LoaderListener {

    public interface Listener {
        void onFailed(AdErrorCode errorCode);

        void onLoaded(AdResponseData data, RewardedVideo video);
    }

    private final AdLoader3 loader;
    private Listener listener;

    public RewardedVideoManager(AdLoader3 loader) {
        this.loader = loader;
        loader.setListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(Context context, AdLoadRequest request) {
        loader.load(null, null, request.format, request.request);
    }

    public void cancel() {
        loader.cancelPendingRequest();
    }

    public void destroy() {
        loader.destroy();
    }

    /**
     * As for the interstitial: the ad server's answer carries no VAST the SDK reads, so an ad that
     * came can't be shown.
     */
    @Override
    public void onSuccess(AdResponse response) {
        if (listener != null) {
            listener.onFailed(AdErrorCode.INTERNAL_ERROR);
        }
    }

    @Override
    public void onError(AdErrorCode errorCode) {
        if (listener != null) {
            listener.onFailed(errorCode);
        }
    }
}
