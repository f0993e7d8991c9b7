package com.tappx.ads;

import android.content.Context;

/**
 * Turns a banner answer into the callback's outcome. The server's ad markup is not read here (see
 * RequestManager2), so an answer is either no ad (NO_FILL) or one no banner can be made of
 * (INTERNAL_ERROR), as for the interstitial.
 */
public class BannerLoader {

    private boolean destroyed;

    public BannerLoader(Context context) {
    }

    public void deliver(AdResponse response, BaseLoader.Callback callback) {
        if (destroyed) {
            return;
        }
        callback.onFailed(response.isNoFill() ? AdErrorCode.NO_FILL : AdErrorCode.INTERNAL_ERROR);
    }

    public void destroy() {
        destroyed = true;
    }
}
