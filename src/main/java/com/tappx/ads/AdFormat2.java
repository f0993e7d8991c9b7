package com.tappx.ads;

/**
 * The kinds of ad the SDK requests from its ad server.
 */
public enum AdFormat2 {
    BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
