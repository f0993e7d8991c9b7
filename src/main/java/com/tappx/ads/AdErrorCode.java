package com.tappx.ads;

/**
 * Why the SDK's loaders could not deliver an ad.
 */
public enum AdErrorCode {
    NO_FILL,
    NETWORK_ERROR,
    SERVER_ERROR,
    DEVELOPER_ERROR,
    INTERNAL_ERROR,
    UNSPECIFIED
}
