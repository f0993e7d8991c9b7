package com.garlano.mytunerlib.flow2

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs a [PollingLoopAction] inside a [coroutineScope], emitting its
 * results into the supplied collector.
 *
 * Used by [CollectFlowAction.run] as the body of its `flow {}` block.
 */
class CollectorScopeAction(private val controller: ItemProcessor) {

    suspend fun invoke(collector: FlowCollector<Any?>) {
        // coroutineScope ties the loop's lifetime to this call, so cancelling the flow's collector
        // also cancels the loop.
        coroutineScope {
            PollingLoopAction(controller, collector).also {
                it.run(this)
            }
        }
    }

}
