/*
 * A RetryPredicate that answers false for any throwable, so failures are never retried.
 */
package com.garlano.mytunerlib.prefs;

import com.garlano.mytunerlib.util.retry.RetryPredicate;

public final class NoRetryOnFailure implements RetryPredicate {
    @Override
    public final boolean shouldRetry(Throwable th) {
        return false;
    }
}
