package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

/**
 * Loads one ad for an ad unit and reports the outcome to its listener.
 */
public interface Loader2 {

    void setListener(LoaderListener listener);

    void load(String adUnit, String tag, AdFormat2 adFormat, AdRequest request);

    void destroy();
}
