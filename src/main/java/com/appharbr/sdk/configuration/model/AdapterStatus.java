package com.appharbr.sdk.configuration.model;

/** Whether an integrated ad network's version lies in the range the SDK supports. */
public enum AdapterStatus {
    COMPLETE,
    VERSION_MISMATCH
}
