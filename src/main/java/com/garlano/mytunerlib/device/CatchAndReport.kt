package com.garlano.mytunerlib.device

import kotlinx.coroutines.flow.FlowCollector

/** A flow's `catch` block: the throwable is recorded through [ErrorReporter] and the flow ends. */
class CatchAndReport(private val continuation: Any? = null) : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        ErrorReporter.recordThrowable(error)
    }
}
