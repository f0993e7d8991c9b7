package com.garlano.mytunerlib.app

import com.garlano.mytunerlib.database.recovery.DatabaseErrorClassifier
import com.garlano.mytunerlib.device.ErrorReporter

/**
 * Errors the classifier calls recoverable are dropped without being reported.
 */
internal class ErrorHandlerLambda(private val filter: DatabaseErrorClassifier) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        if (!filter.isRecoverable(throwable)) {
            ErrorReporter.recordThrowable(throwable)
        }
    }
}
