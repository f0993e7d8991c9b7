package com.tappx.ads;

/**
 * How long a network attempt may take and whether a failed one is tried again.
 */
public interface RetryPolicy {

    int getCurrentTimeoutMs();

    /**
     * The timeout, retries and backoff the transport applies to the request.
     */
    int getTimeout();

    int getInitialTimeout();

    int getMaxRetries();

    float getBackoffMultiplier();

    /**
     * Counts a failed attempt; throws the error when no attempt is left.
     */
    void retry(AdBase error) throws AdBase;
}
