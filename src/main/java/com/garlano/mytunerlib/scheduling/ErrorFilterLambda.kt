/*
 * Sends the held throwable to ErrorReporter unless it is a SecurityException, which is dropped.
 */
package com.garlano.mytunerlib.scheduling

import com.garlano.mytunerlib.device.ErrorReporter

internal class ErrorFilterLambda(private val cause: Throwable) {
    fun invoke() {
        if (cause !is SecurityException) {
            ErrorReporter.recordThrowable(cause)
        }
    }
}
