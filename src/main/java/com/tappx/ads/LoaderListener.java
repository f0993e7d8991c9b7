package com.tappx.ads;

/**
 * Hears how a {@link Loader2} load ended.
 */
public interface LoaderListener {

    void onSuccess(AdResponse response);

    void onError(AdErrorCode errorCode);
}
