package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

/**
 * One load of an ad controller: the format it shows and the app's request options.
 */
public final class AdLoadRequest {

    public final AdFormat2 format;
    public final AdRequest request;

    public AdLoadRequest(AdFormat2 format, AdRequest request) {
        this.format = format;
        this.request = request;
    }
}
