/*
 * A RetryPredicate that declines a retry for every throwable, so a failed operation is not
 * repeated.
 */
package com.garlano.mytunerlib.prefs;

import com.garlano.mytunerlib.util.retry.RetryPredicate;

public final class NoRetryOnError implements RetryPredicate {
    @Override
    public final boolean shouldRetry(Throwable th) {
        return false;
    }
}
