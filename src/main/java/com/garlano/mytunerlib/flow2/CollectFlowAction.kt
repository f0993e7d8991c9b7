package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.device.CatchAndReport
import de.pellatec.truth.k
import kotlinx.coroutines.flow.flow

/**
 * Action: CollectFlow
 *
 * Builds the polling flow driven by [CollectorScopeAction], wraps it with
 * [CatchAndReport] and collects it into a [ForwardingCollector].
 */
class CollectFlowAction(private val controller: ItemProcessor) {

    suspend fun run(){
        // The flow is cold, so the polling loop starts only when collect subscribes and stops when
        // that collection is cancelled.
        val sourceFlow = flow<Any?> { CollectorScopeAction(controller).invoke(this) };
        sourceFlow
                .let{ k.g(it, CatchAndReport(null), 2) }
                .collect(ForwardingCollector(controller))
    }
}
