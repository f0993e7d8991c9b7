package com.tappx.ads;

/**
 * The default implementation of the RetryPolicy interface used for retry behavior.
 *
 */
public class DefaultRetryPolicy implements RetryPolicy {
    private int timeoutMs;
    private final int initialTimeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;
    /**
     * Starts at 0 and counts calls to retry.
     */
    private int retryCount;

    /**
     * Creates a DefaultRetryPolicy instance with the specified timeout, max retries, and backoff multiplier.
     *
     * @param timeoutMs           The initial timeout value in milliseconds.
     * @param maxRetries          The maximum number of retry attempts.
     * @param backoffMultiplier   The multiplier for increasing the timeout.
     *                            This value determines how much the timeout increases after each attempt.
     */
    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
        this.initialTimeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    /**
     * Creates a DefaultRetryPolicy instance with default settings.
     * The default settings include an initial timeout of 2500 milliseconds,
     * a maximum of 1 retry attempt, and a backoff multiplier of 1.0.
     */
    public DefaultRetryPolicy() {
        this(2500, 1, 1.0f);
    }

    /**
     * Returns the current timeout value (in milliseconds).
     *
     * @return The current timeout value.
     */
    @Override
    public int getCurrentTimeoutMs() {
        return timeoutMs;
    }

    /**
     * Prepares for the next retry by increasing the timeout and throwing the error if no attempts remain.
     *
     * @param error The error that occurred during the last attempt.
     */
    @Override
    public void retry(AdBase error) throws AdBase {
        retryCount++;
        // The multiplier is added on top, not applied alone. With 1.0 the timeout doubles: 2500,
        // then 5000, then 10000. The cast truncates fractions.
        timeoutMs += (int) (timeoutMs * backoffMultiplier);
        
        // The timeout grows even on the call that throws. With maxRetries 1, the first retry
        // passes and the second throws.
        if (!hasAttemptsLeft()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     *
     * @return True if attempts are remaining; false otherwise.
     */
    public boolean hasAttemptsLeft() {
        // The check is inclusive: retryCount may equal maxRetries.
        return retryCount <= maxRetries;
    }

    @Override
    public int getTimeout() {
        return timeoutMs;
    }

    @Override
    public int getInitialTimeout() {
        return initialTimeoutMs;
    }

    @Override
    public int getMaxRetries() {
        return maxRetries;
    }

    @Override
    public float getBackoffMultiplier() {
        return backoffMultiplier;
    }
}
