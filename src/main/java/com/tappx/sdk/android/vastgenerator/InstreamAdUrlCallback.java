package com.tappx.sdk.android.vastgenerator;

import com.tappx.sdk.android.TappxAdError;

/**
 * Told when a VAST generator request can't give an ad URL.
 */
public interface InstreamAdUrlCallback {

    void onInstreamAdLoadFailed(TappxAdError error);
}
