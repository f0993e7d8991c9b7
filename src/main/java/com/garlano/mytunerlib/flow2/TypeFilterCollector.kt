package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.cache.model.types.CellularSource
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pass-through collector that retains only elements of type [CellularSource]
 * and discards everything else.
 *
 * Retained items are forwarded downstream unchanged.
 */
internal class TypeFilterCollector(private val downstream: FlowCollector<Any?>) :
    FlowCollector<Any?> {

    /**
     * A null value fails the safe cast as well, so nulls never reach downstream.
     */
    override suspend fun emit(value: Any?) {
        (value as? CellularSource)?.also { downstream.emit(it) }
    }

}
