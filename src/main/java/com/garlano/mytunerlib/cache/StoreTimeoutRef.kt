/*
 * Handles a coroutine timeout by wrapping the TimeoutCancellationException in a StoreEvent with
 * both flags false and passing it to ErrorReporter.reportIfNew.
 */
package com.garlano.mytunerlib.cache

import com.garlano.mytunerlib.device.ErrorReporter
import com.garlano.mytunerlib.flow3.StoreEvent
import kotlinx.coroutines.TimeoutCancellationException

internal class StoreTimeoutRef : (TimeoutCancellationException) -> Unit {
    override fun invoke(it: TimeoutCancellationException) {
        ErrorReporter.reportIfNew(StoreEvent(it, false, false))
    }
}
