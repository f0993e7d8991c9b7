package com.garlano.mytunerlib.cell2

import com.garlano.mytunerlib.config.ConnectionListener
import com.garlano.mytunerlib.database.Scheduler2
import com.garlano.mytunerlib.domain.SuppressEntity
import com.garlano.mytunerlib.monitor.NetworkMonitor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow

/**
 * The owner of the network-state snapshot ([NetworkSnapshotLambda]): the network it reads. One
 * snapshot at the start, then one per connection event ([NetworkStateCollector]), kept as they come.
 */
class ScanTask(val state: NetworkMonitor) : Scheduler2 {
    override fun observe(): Flow<SuppressEntity> = flow {
        state.events.filterIsInstance<ConnectionListener>().collect(NetworkStateCollector(this))
    }

    override fun observeInitial(): Flow<SuppressEntity> = flow { emit(NetworkSnapshotLambda(this@ScanTask)()) }

    override fun getPeriod(): Long = 0L

    override fun getInitialDelay(): Long = 0L
}
