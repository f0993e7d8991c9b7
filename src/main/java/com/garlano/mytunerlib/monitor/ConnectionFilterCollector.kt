/*
 * Passes only PlaybackEvent values on to the wrapped collector; any other value, null included, is
 * dropped without error.
 */
package com.garlano.mytunerlib.monitor

import com.garlano.mytunerlib.net.PlaybackEvent as PlaybackState
import kotlinx.coroutines.flow.FlowCollector

class ConnectionFilterCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is PlaybackState) {
            downstream.emit(value)
        }
    }
}
