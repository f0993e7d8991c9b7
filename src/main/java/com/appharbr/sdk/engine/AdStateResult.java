package com.appharbr.sdk.engine;

/**
 * The verdict on an ad, in rising order of weight: a later verdict replaces an earlier one only
 * when it weighs more.
 */
public enum AdStateResult {
    UNKNOWN,
    VERIFIED,
    REPORTED,
    BLOCKED
}
