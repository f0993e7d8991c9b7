package com.appharbr.sdk.adapter;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;

/**
 * A mediation that uses the SDK directly hears through this what the SDK made of each ad: verified
 * on load, not verified (and why), or an incident that blocked or flagged it.
 */
public interface AdQualityListener {
    void onAdVerified(Object ad, AdFormat adFormat, int adNetworkId, String adNetworkName, long timestamp);

    void onAdNotVerified(Object ad, AdFormat adFormat, DirectMediationAdNotVerifyReason reason,
                         int adNetworkId, String adNetworkName, long timestamp);

    void onAdIncident(Object ad, AdFormat adFormat, String eventId, int adNetworkId, String adNetworkName,
                      String creativeId, AdBlockReason[] blockReasons, AdBlockReason[] reportReasons,
                      long timestamp);

    /** The SDK is done with this listener for an ad (its session ended); nothing to do by default. */
    default void release() {
    }
}
