/*
 * Routes throwables to a swappable listener, skipping any throwable that is the same object as the
 * one reported last. handleUncaught asks the predicate whether an error is fatal. Fatal errors are
 * remembered, reported and rethrown unchecked; other errors are only reported. Cancellations are
 * always rethrown, and timeouts are first reported as non-fatal. All state lives in volatile
 * static fields.
 */
package com.garlano.mytunerlib.device;

import com.garlano.mytunerlib.flow3.StoreEvent;
import com.garlano.mytunerlib.util.retry.RetryPredicate;
import com.garlano.mytunerlib.error.config.ErrorHandlerFn;

import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.TimeoutCancellationException;

public final class ErrorReporter {
    /**
     * Set only for fatal errors, so a rethrown fatal error that comes back here is not reported
     * again.
     */
    public static volatile Throwable lastFatal;
    /**
     * Held weakly so that remembering the last report does not keep its throwable alive.
     */
    public static volatile WeakReference lastReported;
    public static final ErrorReporter INSTANCE = new ErrorReporter();
    public static volatile RetryPredicate handler = new RecoverableErrorPolicy();
    public static volatile ErrorListener reporter = new NoOpErrorReporter();
    public static final ThreadLocal threadTag = new ThreadLocal();

    // Forwards the event unless its throwable is the one reported last
    public static boolean reportIfNew(StoreEvent storeEvent) {
        Throwable error = storeEvent.error;
        WeakReference weakReference = lastReported;
        // This is an identity check; when nothing has been reported yet, an event with a null
        // error is dropped.
        if (error == (weakReference != null ? (Throwable) weakReference.get() : null)) {
            return false;
        }
        reporter.report(storeEvent);
        lastReported = new WeakReference(storeEvent.error);
        return true;
    }

    public static void handleUncaught(Throwable error) {
        if (error == lastFatal) {
            return;
        }
        if (error instanceof CancellationException) {
            if (error instanceof TimeoutCancellationException) {
                reportIfNew(new StoreEvent(error, false, false));
            }
            throw (CancellationException) error;
        }
        boolean isFatal = handler.shouldRetry(error);
        ErrorListener listener = reporter;
        ThreadLocal threadLocal = threadTag;
        String tag = (String) threadLocal.get();
        // The tag is cleared before reporting; its value is not otherwise used.
        if (tag != null) {
            threadLocal.remove();
        }
        listener.reportUnhandled();
        StoreEvent storeEvent = new StoreEvent(error, isFatal, isFatal);
        // With the default RecoverableErrorPolicy, every error that reaches here is fatal.
        if (isFatal) {
            lastFatal = error;
            reportIfNew(storeEvent);
            throw sneakyThrow(error);
        }
        reportIfNew(storeEvent);
    }

    public static void recordThrowable(Throwable error) {
        if (error instanceof CancellationException) {
            if (error instanceof TimeoutCancellationException) {
                reportIfNew(new StoreEvent(error, false, false));
            }
            throw (CancellationException) error;
        }
        ErrorListener listener = reporter;
        ThreadLocal threadLocal = threadTag;
        String tag = (String) threadLocal.get();
        if (tag != null) {
            threadLocal.remove();
        }
        listener.reportUnhandled();
        reportIfNew(new StoreEvent(error, false, false));
    }

    public static void setHandlers(RetryPredicate retryPredicate, ErrorHandlerFn errorHandlerFn) {
        handler = retryPredicate;
        reporter = errorHandlerFn;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes the cast a no-op, so checked exceptions escape; the return type lets
        // callers write throw.
        throw (T) throwable;
    }
}
