package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.cache.CodeZero as PollingTrigger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

/**
 * Polling loop: while the scope is active, it invokes
 * [ItemProcessor.process] with [PollingTrigger], emits any non-null result
 * to [downstream] and then waits for the configured poll interval.
 */
class PollingLoopAction(
        private val controller: ItemProcessor,
        private val downstream: FlowCollector<Any?>
) {

    suspend fun run(scope: CoroutineScope) {
        // The loop also stops at delay when the scope is cancelled, because delay throws
        // CancellationException.
        while ( scope.isActive ) {
            // A null result means nothing to report this round, and the loop simply waits for the
            // next one.
            controller.process(PollingTrigger.INSTANCE, null)
                .also{ region ->
                    region?.also {
                        downstream.emit(it)
                    }
                }

            // The interval is read on every pass, so a changed config takes effect on the next
            // wait.
            controller.config.pollInterval.also{ delay(it) }
        }
    }

}
