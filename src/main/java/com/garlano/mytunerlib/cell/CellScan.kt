package com.garlano.mytunerlib.cell

import android.telephony.CellInfo
import com.garlano.mytunerlib.domain.ImageRef

/**
 * The cells of one scan, the serving (registered) ones first, with the time it was taken and
 * where it came from ([source]: read on request or reported by a listener).
 */
class CellScan(
    val source: ImageRef,
    val timestamp: Long,
    cells: List<CellInfo>,
) : AbstractList<CellInfo>() {

    private val cells: List<CellInfo> = cells.sortedByDescending { it.isRegistered }

    override val size: Int
        get() = cells.size

    override fun get(index: Int): CellInfo = cells[index]
}
