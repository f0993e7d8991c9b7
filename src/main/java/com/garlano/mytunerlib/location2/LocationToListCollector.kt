/*
 * Adapts a collector of location lists so it accepts single, possibly null locations. Each
 * location is forwarded as a one-element immutable list.
 */
package com.garlano.mytunerlib.location2

import android.location.Location
import kotlinx.coroutines.flow.FlowCollector
import java.util.Collections

internal class LocationToListCollector(
    @JvmField val downstream: FlowCollector<List<Location?>>
) : FlowCollector<Location?> {
    override suspend fun emit(value: Location?) {
        val wrappedList = Collections.singletonList(value)
        downstream.emit(wrappedList)
    }
}
