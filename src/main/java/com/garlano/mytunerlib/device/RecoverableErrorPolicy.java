/*
 * Returns true for every throwable, which by default makes each uncaught error fatal in
 * ErrorReporter.
 */
package com.garlano.mytunerlib.device;

import com.garlano.mytunerlib.util.retry.RetryPredicate;

public final class RecoverableErrorPolicy implements RetryPredicate {
    @Override
    public final boolean shouldRetry(Throwable error) {
        return true;
    }
}
