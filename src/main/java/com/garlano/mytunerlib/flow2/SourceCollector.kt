package com.garlano.mytunerlib.flow2

import kotlinx.coroutines.flow.FlowCollector

/** [SourceFlow]'s collector: hands each network event on to [downstream]. */
class SourceCollector(private val downstream: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
