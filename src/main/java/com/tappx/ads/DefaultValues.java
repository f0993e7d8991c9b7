package com.tappx.ads;

/**
 * The SDK's defaults where the ad server's answer gives none.
 */
public final class DefaultValues {

    /** How long an ad's load may take, in milliseconds. */
    public static final int DEFAULT_TIMEOUT = 10000;

    private DefaultValues() {
    }
}
