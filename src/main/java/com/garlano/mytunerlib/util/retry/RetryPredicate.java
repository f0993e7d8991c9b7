package com.garlano.mytunerlib.util.retry;

/**
 * Decides whether a failed job runs again after the given error.
 */
public interface RetryPredicate {
    boolean shouldRetry(Throwable th);
}
