package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.cache.loaders.SyncCoordinator
import com.garlano.mytunerlib.database.Scheduler2
import com.garlano.mytunerlib.data.local.db.entities.traffic.TrafficEntity
import com.garlano.mytunerlib.sync4.Store
import com.garlano.mytunerlib.telemetry.SingletonBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * The owner of the foreground-state records made once, at the start ([CoroutineScopeRunner]): it
 * reads the app's foreground state from the coordinator's store ([source]).
 */
class Repository(val source: SyncCoordinator) : Scheduler2 {
    override fun observe(): Flow<TrafficEntity> = emptyFlow()

    override fun observeInitial(): Flow<TrafficEntity> = flow {
        CoroutineScopeRunner(this@Repository).run().forEach { emit(it) }
    }

    override fun getPeriod(): Long = 0L

    override fun getInitialDelay(): Long = 0L
}

/** The coordinator's foreground-state store (its `store` lazy). */
val SyncCoordinator.player: Store
    get() = fileLazy.value as Store

/** The app's foreground state: [com.garlano.mytunerlib.telemetry.FetchRequest] or [com.garlano.mytunerlib.telemetry.IdleState]. */
@Suppress("UNCHECKED_CAST")
val Store.mediaState: StateFlow<SingletonBase>
    get() = foregroundState as StateFlow<SingletonBase>
