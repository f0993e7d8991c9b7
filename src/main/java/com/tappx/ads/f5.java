package com.tappx.ads;

import de.pellatec.truth.ExceptionFilter;

/** A holder whose value {@code a} is chosen by its id; 24 is the filter of exceptions a background scope may drop. */
public final class f5 {
    public final Object a;

    public f5(int id) {
        if (id == 24) {
            // Cancellations and I/O failures of background work are expected; anything else is rethrown.
            a = (ExceptionFilter) t -> t instanceof java.util.concurrent.CancellationException
                    || t instanceof java.io.IOException
                    || t instanceof SecurityException;
        } else {
            throw new IllegalArgumentException("Unknown id " + id);
        }
    }
}
