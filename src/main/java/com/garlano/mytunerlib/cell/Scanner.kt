package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import com.garlano.mytunerlib.database.Scheduler2
import com.garlano.mytunerlib.monitor.NetworkMonitor
import com.garlano.mytunerlib.net.PlaybackEvent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow

/**
 * The owner of the connectivity records ([PlaybackReportTask]): the network state they read and
 * the flag set while one is being made. One record is made at the start, then one per network
 * event ([SearchCollector]); the records are kept as they come (no period, no delay).
 */
class Scanner(val signalState: NetworkMonitor) : Scheduler2 {
    val triggered = AtomicBoolean(false)

    override fun observe(): Flow<TrafficEntity> = flow {
        signalState.events.filterIsInstance<PlaybackEvent>().collect(SearchCollector(this, this@Scanner))
    }

    override fun observeInitial(): Flow<TrafficEntity> = flow {
        PlaybackReportTask(this@Scanner).run()?.let { emit(it) }
    }

    override fun getPeriod(): Long = 0L

    override fun getInitialDelay(): Long = 0L
}
