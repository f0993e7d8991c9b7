/*
 * Gates cell-info batches by time, mapping and forwarding a batch only when the last-emission
 * stamp in the shared throttle is old enough.
 */
package com.garlano.mytunerlib.cell2

import android.telephony.CellInfo
import com.garlano.mytunerlib.cell.CellInfoMapper
import com.garlano.mytunerlib.domain.CellInfoFilter
import kotlinx.coroutines.flow.FlowCollector

class ThrottledListCollector(
    val downstream: FlowCollector<Collection<CellInfo>>,
    val throttle: Collector
) : FlowCollector<List<CellInfo>> {
    override suspend fun emit(value: List<CellInfo>) {
        // Only emits once the throttle interval has passed since the last non-empty batch.
        val mapped = if (value.isNotEmpty()
            && System.currentTimeMillis() - throttle.counter.get() > throttle.startTime
        ) {
            // Example: stamp 10000 and startTime 5000 pass at clock 15001 but drop at 14000; the
            // stamp moves only when mapping leaves something, though an empty result is still sent
            // on.
            CellInfoMapper.mapCellInfos(value, CellInfoFilter).also {
                if (it.isNotEmpty()) throttle.counter.getAndSet(System.currentTimeMillis())
            }
        } else null

        if (mapped != null) downstream.emit(mapped)
    }
}
