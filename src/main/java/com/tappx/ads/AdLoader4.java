package com.tappx.ads;

import android.content.Context;

/**
 * Loads the ads of a full-screen ad controller and reports them to its listener.
 */
public interface AdLoader4 {

    interface AdLoaderListener {

        void onAdLoaded(AdResponseData response, AdPresenter presenter);

        void onAdFailed(AdErrorCode error);

        void onAdClicked(AdResponseData response);

        void onAdDismissed(AdResponseData response);
    }

    void setListener(AdLoaderListener listener);

    void load(Context context, AdLoadRequest request);

    void cancel();

    void destroy();
}
