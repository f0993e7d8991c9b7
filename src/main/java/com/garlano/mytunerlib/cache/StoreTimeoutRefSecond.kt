/*
 * Mirrors StoreTimeoutRef: used as a function value, it wraps each timeout exception in a
 * StoreEvent with both flags false for ErrorReporter.reportIfNew.
 */
package com.garlano.mytunerlib.cache

import com.garlano.mytunerlib.device.ErrorReporter
import com.garlano.mytunerlib.flow3.StoreEvent
import kotlinx.coroutines.TimeoutCancellationException

internal class StoreTimeoutRefSecond : (TimeoutCancellationException) -> Unit {
    override fun invoke(it: TimeoutCancellationException) {
        ErrorReporter.reportIfNew(StoreEvent(it, false, false))
    }
}
