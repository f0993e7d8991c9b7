package com.tappx.ads;

/**
 * VAST error codes, sent in the [ERRORCODE] macro of an ad's error trackers.
 */
public enum VastErrorCode {
    XML_PARSING_ERROR(100),
    WRAPPER_TIMEOUT(301),
    NO_AD_AFTER_WRAPPER(303),
    GENERAL_LINEAR_ERROR(400),
    UNDEFINED_ERROR(900);

    private final int code;

    VastErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
