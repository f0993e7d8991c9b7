/*
 * Reads the given thread's uncaught exception handler and exposes that read as a function value.
 */
package com.garlano.mytunerlib.exceptions

internal object UncaughtHandlerGetter : (Thread) -> Thread.UncaughtExceptionHandler? {
    override fun invoke(thread: Thread): Thread.UncaughtExceptionHandler? {
        return thread.uncaughtExceptionHandler
    }
}
