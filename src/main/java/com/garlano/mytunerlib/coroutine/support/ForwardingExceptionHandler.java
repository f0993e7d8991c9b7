package com.garlano.mytunerlib.coroutine.support;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine exception handler used when the queue is built without its own handler. It forwards
 * failures to the shared uncaught handler.
 */
public final class ForwardingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ForwardingExceptionHandler(CoroutineExceptionHandler.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        // The handler is read once, so a concurrent change between the null check and the call
        // cannot leave it null.
        Function1 function = CoroutineTaskQueue.uncaughtHandler;
        if (function == null) {
            // With no handler installed, the original throwable propagates unchanged, checked
            // exceptions included.
            throw rethrow(throwable);
        }
        function.invoke(throwable);
    }

    // Rethrows the throwable unchanged without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
