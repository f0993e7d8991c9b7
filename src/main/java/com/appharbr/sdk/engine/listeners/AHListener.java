package com.appharbr.sdk.engine.listeners;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;

/** Told when the SDK blocks an ad it watches. */
public interface AHListener {
    void onAdBlocked(Object adElement, String placementId, AdFormat adFormat, AdBlockReason[] blockReasons);
}
