package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.monitor.NetworkMonitor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The owner of the connectivity records ([PlaybackReportTask]): the network state they read and
 * the flag set while one is being made.
 */
class Scanner(val signalState: NetworkMonitor) {
    val triggered = AtomicBoolean(false)
}
