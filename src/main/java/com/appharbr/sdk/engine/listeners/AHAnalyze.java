package com.appharbr.sdk.engine.listeners;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.appharbr.sdk.engine.diagnostic.AHAdAnalyzedResult;

/** An {@link AHListener} that also hears how a full-screen ad was analyzed on load. */
public interface AHAnalyze extends AHListener {
    void onAdAnalyzed(Object adElement, AdSdk adNetwork, AdFormat adFormat, String creativeId,
                      AHAdAnalyzedResult result);
}
