package com.appharbr.sdk.engine.diagnostic;

/** What the SDK could tell about an ad when it was loaded. */
public enum AHAdAnalyzedResult {
    ANALYZED_SUCCESSFULLY_ON_AD_LOAD,
    WILL_ANALYZE_ON_DISPLAY,
    NOT_ANALYZED_UNSUPPORTED_AD_NETWORK_OR_VERSION_MISMATCH
}
