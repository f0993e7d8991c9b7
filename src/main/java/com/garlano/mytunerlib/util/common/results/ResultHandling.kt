package com.garlano.mytunerlib.util.common.results

import com.garlano.mytunerlib.device.ErrorReporter

/** What a queued task's caught result comes to: a failure is recorded through [ErrorReporter]. */
object ResultHandling {
    @JvmStatic
    fun handle(result: Result<*>) {
        result.exceptionOrNull()?.let { ErrorReporter.recordThrowable(it) }
    }
}
