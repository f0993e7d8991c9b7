package com.tappx.ads;

import com.tappx.sdk.android.AdFormat;
import com.tappx.sdk.android.AdRequest;

/**
 * What a RefreshController loads ahead: the app key, the format, the app's request (may be null)
 * and the delay before the first load in milliseconds (0 or less: at once).
 */
public final class RefreshConfig {

    public final String appKey;
    public final AdFormat format;
    public final AdRequest request;
    public final long initialDelay;

    public RefreshConfig(String appKey, AdFormat format, AdRequest request, long initialDelay) {
        this.appKey = appKey;
        this.format = format;
        this.request = request;
        this.initialDelay = initialDelay;
    }
}
