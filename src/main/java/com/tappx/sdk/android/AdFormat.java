package com.tappx.sdk.android;

/**
 * Ad formats an app can ask the loader for; the banner ones carry their size.
 */
public enum AdFormat {
    BANNER_50,
    BANNER_90,
    MRECT,
    INTERSTITIAL,
    REWARDED
}
