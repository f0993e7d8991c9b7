package com.garlano.mytunerlib.device

import kotlinx.coroutines.flow.FlowCollector

/** A flow's `catch` block: a throwable [handles] accepts ends the flow quietly; any other is thrown on. */
class CatchConditional(
    private val handles: (Throwable) -> Boolean,
    private val continuation: Any? = null,
) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        if (!handles(error)) throw error
    }
}
