/*
 * Repeatedly emits the provider's current value into a collector, pausing delayMillis between
 * emissions, until the coroutine is cancelled.
 */
package com.garlano.mytunerlib.sync4

import com.garlano.mytunerlib.telemetry.SingletonBase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class PollingFlowCollector(
    private val valueProvider: () -> SingletonBase,
    private val delayMillis: Long
) {
    suspend fun collectInto(collector: FlowCollector<SingletonBase>) {
        coroutineScope {
            while (isActive) {
                // The first value goes out at once, and each cycle takes emit time plus
                // delayMillis.
                collector.emit(valueProvider())
                delay(delayMillis)
            }
        }
    }
}
