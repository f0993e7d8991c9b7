package com.garlano.mytunerlib.database

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

// Calls block repeatedly while the scope is active, emitting each non-null result and waiting delayMillis between calls.
suspend inline fun <T : Any> CoroutineScope.pollingCollector(
    crossinline block: suspend () -> T?,
    delayMillis: Long,
    collector: FlowCollector<T>,
) {
    // A null result skips the emit but still waits. The real period is block's run time plus
    // delayMillis.
    while (isActive) {
        // Cancellation arriving here throws CancellationException instead of quietly ending the
        // loop.
        coroutineContext.ensureActive()
        block()?.let { collector.emit(it) }
        delay(delayMillis)
    }
}
