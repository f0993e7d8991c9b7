package com.tappx.ads;

/**
 * How long a network attempt may take and whether a failed one is tried again.
 */
public interface RetryPolicy {

    int getCurrentTimeoutMs();

    /**
     * Counts a failed attempt; throws the error when no attempt is left.
     */
    void retry(AdBase error) throws AdBase;
}
