package com.tappx.sdk.android;

/**
 * Reason an ad failed to load, as reported to the app's listeners.
 */
public enum TappxAdError {
    NO_FILL,
    NETWORK_ERROR,
    SERVER_ERROR,
    DEVELOPER_ERROR,
    INTERNAL_ERROR,
    UNSPECIFIED
}
