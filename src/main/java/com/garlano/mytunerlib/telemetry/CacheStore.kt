package com.garlano.mytunerlib.telemetry

import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import com.garlano.mytunerlib.database.Scheduler2
import com.garlano.mytunerlib.sync4.Store
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * The store that `sync4.Manager` (as `config`) and `PlaybackEventCollector` (as `tracker`) hold:
 * one record per change of the app's foreground state in [store] ([PlaybackEventCollector]); the
 * state at the start is not a change.
 */
class CacheStore(val store: Store) : Scheduler2 {
    @Suppress("UNCHECKED_CAST")
    override fun observe(): Flow<TrafficEntity> = flow {
        (store.foregroundState as Flow<SingletonBase>).drop(1).collect(PlaybackEventCollector(this, this@CacheStore))
    }

    override fun observeInitial(): Flow<TrafficEntity> = emptyFlow()

    override fun getPeriod(): Long = 0L

    override fun getInitialDelay(): Long = 0L
}
