/*
 * RetryPredicate that classifies every throwable as fatal; ErrorReporter installs it by default.
 */
package com.garlano.mytunerlib.device;

import com.garlano.mytunerlib.diagnostics.filters.RetryPredicate;

public final class RecoverableErrorPolicy implements RetryPredicate {
    @Override
    public final boolean isFatal(Throwable error) {
        return true;
    }
}
