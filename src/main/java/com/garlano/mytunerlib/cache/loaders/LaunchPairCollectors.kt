package com.garlano.mytunerlib.cache.loaders

import com.garlano.mytunerlib.database.Scheduler2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Collects both flows of [scheduler] side by side in the calling scope: each value is turned into
 * a list of records by [mapper] and handed to the coordinator's sink ([SyncCoordinator.onEvent])
 * with the flow's timing (the period for [Scheduler2.observe], the initial delay for
 * [Scheduler2.observeInitial]).
 */
class LaunchPairCollectors(
    private val scheduler: Scheduler2,
    private val holder: SyncCoordinator,
    private val mapper: (Any?) -> List<Any>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val sink = holder.onEvent as suspend (List<Any>, Long) -> Any?
        scope.launch { scheduler.observe().collect { sink(mapper(it), scheduler.period) } }
        scope.launch { scheduler.observeInitial().collect { sink(mapper(it), scheduler.initialDelay) } }
    }
}

/** For sources whose values are already lists of records. */
object ListCast : (Any?) -> List<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): List<Any> = value as List<Any>
}

/** For sources whose values are single records. */
class SingletonListMapper private constructor() : (Any?) -> List<Any> {
    override fun invoke(value: Any?): List<Any> = listOf(value!!)

    companion object {
        @JvmField
        val instance = SingletonListMapper()
    }
}

/**
 * Runs the coordinator's record sources side by side until they end or the caller is cancelled,
 * then clears [SyncCoordinator.started] so that a later start may run them again.
 */
class LaunchSyncAndClear(private val session: SyncSession) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            coroutineScope {
                launch { LibraryLoader(session)(this) }
                launch { PlayerLoader(session)(this) }
                launch { PlaylistLoader(session)(this) }
                launch { QueueLoader(session)(this) }
                launch { SearchLoader(session)(this) }
                launch { SettingsLoader(session)(this) }
                launch { ThemeLoader(session)(this) }
                launch { UserLoader(session)(this) }
                launch { session.loadPlaylistSuspend() }
                launch { session.loadScheduleSuspend() }
            }
        } finally {
            session.started.set(false)
        }
    }
}
