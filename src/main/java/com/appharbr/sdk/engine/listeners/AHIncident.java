package com.appharbr.sdk.engine.listeners;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

/** An {@link AHListener} that also hears of incidents that did not block the ad. */
public interface AHIncident extends AHListener {
    void onAdIncident(Object adElement, String placementId, AdSdk adNetwork, String creativeId,
                      AdFormat adFormat, AdBlockReason[] blockReasons, AdBlockReason[] reportReasons);
}
