package com.tappx.ads;

import com.android.volley.DefaultRetryPolicy;

/**
 * Timeout and retries of one transport request.
 */
public final class RetrySettings extends DefaultRetryPolicy {

    public RetrySettings(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxRetries, backoffMultiplier);
    }
}
