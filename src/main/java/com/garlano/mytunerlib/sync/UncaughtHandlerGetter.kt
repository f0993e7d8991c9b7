/*
 * Returns a thread's uncaught-exception handler, falling back to its group, or null once
 * terminated.
 */
package com.garlano.mytunerlib.sync

public object UncaughtHandlerGetter : kotlin.jvm.functions.Function1<Thread, Thread.UncaughtExceptionHandler?> {
    override fun invoke(thread: Thread): Thread.UncaughtExceptionHandler? =
        thread.uncaughtExceptionHandler
}
