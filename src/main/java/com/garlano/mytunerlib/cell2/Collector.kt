package com.garlano.mytunerlib.cell2

import com.garlano.mytunerlib.platform.TelephonyRadioSource
import android.telephony.CellInfo
import com.garlano.mytunerlib.database.Scheduler2
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * One cell collection: the radio it reads ([locationState]), the least time in milliseconds
 * between two kept scans a listener reported ([startTime]) and the time the last of them was kept
 * ([counter], 0 before the first).
 */
class Collector(
    val locationState: TelephonyRadioSource,
    val startTime: Long,
    val counter: AtomicLong = AtomicLong(0L),
) : Scheduler2 {
    /** Each cell list the radio reports, kept at most once per [startTime] ([ThrottledListCollector]). */
    override fun observe(): Flow<Collection<CellInfo>> = flow { locationState.updates().collect(ThrottledListCollector(this, this@Collector)) }

    /** The cells seen at the start ([ThrottledLoadLambda]). */
    override fun observeInitial(): Flow<Collection<CellInfo>> = flow { emit(ThrottledLoadLambda(this@Collector)()) }

    override fun getPeriod(): Long = startTime

    override fun getInitialDelay(): Long = 0L
}
