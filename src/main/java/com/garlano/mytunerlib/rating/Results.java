/*
 * Static helpers that turn a raw kotlin Result value into the Success or Failure Outcome type.
 * They also read an Outcome back, either as null on failure or by rethrowing the stored exception
 * unchecked.
 */
package com.garlano.mytunerlib.rating;

import com.garlano.mytunerlib.location.Failure;
import com.garlano.mytunerlib.location.Outcome;
import com.garlano.mytunerlib.location.Success;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;

public abstract class Results {
    // Converts a raw kotlin.Result value into an Outcome.
    public static final Outcome runCatching(Object block) {
        try {
            // throwOnFailure throws the wrapped exception when block is a Result.Failure, and the
            // catch turns that into Failure. Any other value, null included, is wrapped as
            // Success.
            ResultKt.throwOnFailure(block);
            return new Success(block);
        } catch (Throwable exception) {
            return new Failure(exception);
        }
    }

    public static final Object getOrNull(Outcome outcome) {
        if (outcome instanceof Failure) {
            return null;
        }
        if (!(outcome instanceof Success)) {
            throw new NoWhenBranchMatchedException();
        }
        return ((Success) outcome).value;
    }

    public static final Object getOrThrow(Outcome outcome) {
        if (outcome instanceof Failure) {
            // The stored exception is rethrown as it is, checked ones included, without wrapping.
            throw sneakyThrow(((Failure) outcome).exception);
        } else if (outcome instanceof Success) {
            return ((Success) outcome).value;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
