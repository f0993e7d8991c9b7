package com.appharbr.sdk.adapter;

/** Why an ad reached a direct mediation without being verified on load. */
public enum DirectMediationAdNotVerifyReason {
    TIMEOUT,
    AD_VALIDATED_ON_DISPLAY,
    AD_NETWORK_NOT_SUPPORTED
}
