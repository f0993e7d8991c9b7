/*
 * Forwards only PlaybackEvent values to the wrapped collector; null and other types are dropped
 * silently.
 */
package com.garlano.mytunerlib.monitor

import com.garlano.mytunerlib.net.PlaybackEvent as PlaybackState
import kotlinx.coroutines.flow.FlowCollector

class StateFilterCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is PlaybackState) {
            downstream.emit(value)
        }
    }
}
