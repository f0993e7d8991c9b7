package com.appharbr.sdk.adapter;

/** Whether a mediation should wait for the ad-quality verdict before it hands an ad on. */
public enum VerificationStatus {
    DO_NOT_WAIT,
    WAIT_FOR_DIAGNOSING
}
