package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.monitor.BufferedFlow
import com.garlano.mytunerlib.monitor.NetworkMonitor
import com.garlano.mytunerlib.monitor.SharedEventFlow
import com.garlano.mytunerlib.device.CatchAndReport
import de.pellatec.truth.k
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Action: ObserveFlags
 *
 * Collects events from the [NetworkMonitor] event flow (an empty flow when its
 * check returns false), passes them through [BufferedFlow], [SourceFlow],
 * [MappingFlow] and [TransformingFlow], wraps the result with [CatchAndReport]
 * and forwards it to [ProcessingCollector].
 */
class ObserveFlagsAction(private val controller: ItemProcessor) {

    suspend fun run() {
        // Both casts throw ClassCastException if the repository or its settings are of another
        // type.
        val nm = (controller.marker as LocationRepositoryImpl).settings as NetworkMonitor;
        // When the check returns false, the empty flow completes at once and this action finishes
        // without collecting anything.
        val flow : Flow<Any?> = if (nm.sdkAtLeastM.invoke()) SharedEventFlow(nm.events) else emptyFlow()

        // The wrappers apply from the inside out: buffering first, then source, mapping and
        // transforming, with the error wrapper outermost.
        flow.let(::BufferedFlow)
            .let(::SourceFlow)
            .let(::MappingFlow)
            .let{ TransformingFlow(it, controller)}
            .let{ k.g(it, CatchAndReport(null), 2) }
            .collect(ProcessingCollector(controller))
    }


}
