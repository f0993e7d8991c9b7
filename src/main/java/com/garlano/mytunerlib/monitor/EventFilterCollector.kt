/*
 * Passes PlaybackEvent values on to the downstream collector and drops every other value, null
 * included.
 */
package com.garlano.mytunerlib.monitor

import com.garlano.mytunerlib.net.PlaybackEvent
import kotlinx.coroutines.flow.FlowCollector

class EventFilterCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is PlaybackEvent) {
            downstream.emit(value)
        }
    }
}
