package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.cache.CodeTwo as EventTrigger
import com.garlano.mytunerlib.cache.model.types.CellularSource
import kotlinx.coroutines.flow.FlowCollector

/**
 * Intermediate pipeline stage: when the repository accepts [EventTrigger],
 * processes the incoming [CellularSource] and emits the non-null result
 * to the downstream collector.
 *
 * @param downstream  Collector that receives the non-null transformed items.
 * @param controller   Owning [ItemProcessor] that holds the repository.
 */
internal class TransformCollector(
    private val downstream: FlowCollector<Any?>,
    private val controller: ItemProcessor
) : FlowCollector<Any?> {

    /**
     * A value that is not a CellularSource throws ClassCastException here, so an upstream filter
     * must have removed other types.
     */
    override suspend fun emit(value: Any?) {
        (value as CellularSource).let { source ->
            EventTrigger.INSTANCE
                .takeIf { controller.marker.isExpired(it) }
                ?.let { controller.process(it, source) }
                ?.also { newRegion -> downstream.emit(newRegion) }
        }
    }

}
