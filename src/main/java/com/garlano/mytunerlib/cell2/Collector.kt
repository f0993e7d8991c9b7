package com.garlano.mytunerlib.cell2

import com.garlano.mytunerlib.platform.TelephonyRadioSource
import java.util.concurrent.atomic.AtomicLong

/**
 * One cell collection: the radio it reads ([locationState]), the least time in milliseconds
 * between two kept scans a listener reported ([startTime]) and the time the last of them was kept
 * ([counter], 0 before the first).
 */
class Collector(
    val locationState: TelephonyRadioSource,
    val startTime: Long,
    val counter: AtomicLong = AtomicLong(0L),
)
