package com.garlano.mytunerlib.diagnostics.filters

import android.os.HandlerThread
import com.garlano.mytunerlib.exceptions.IgnoreThrowableHandler
import com.garlano.mytunerlib.exceptions.UncaughtHandlerGetter

/** Starts the handler threads the location callbacks run on. */
object HandlerThreadFactory {
    /**
     * A started handler thread whose uncaught throwables are dropped when [suppress] matches them
     * and otherwise go to the handler the thread had (else the default one).
     */
    fun create(suppress: (Throwable) -> Boolean = AlwaysFalseThrowableFilter): HandlerThread {
        val thread = HandlerThread("location-callbacks")
        val previous = UncaughtHandlerGetter(thread) ?: Thread.getDefaultUncaughtExceptionHandler()
        thread.setUncaughtExceptionHandler { t, e ->
            if (suppress(e)) IgnoreThrowableHandler(e) else previous?.uncaughtException(t, e)
        }
        thread.start()
        return thread
    }
}
