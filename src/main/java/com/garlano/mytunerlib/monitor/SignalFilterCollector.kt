/*
 * Forwards only EmptyBase instances to the downstream collector; any other value, null included,
 * is dropped.
 */
package com.garlano.mytunerlib.monitor

import com.garlano.mytunerlib.database.EmptyBase
import kotlinx.coroutines.flow.FlowCollector

class SignalFilterCollector(val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is EmptyBase) {
            downstream.emit(value)
        }
    }
}
