package com.garlano.mytunerlib.cache.loaders

import com.garlano.mytunerlib.connectivity.SyncConfig
import com.garlano.mytunerlib.database.Scheduler2
import com.garlano.mytunerlib.monitor.NetworkMonitor
import com.garlano.mytunerlib.sync4.Manager

/** The loaders' holder, the sync session's owner and the factories' owner are the coordinator. */
typealias SessionHolder = SyncCoordinator
typealias ManagerProvider = SyncCoordinator
typealias SyncSession = SyncCoordinator

@Suppress("UNCHECKED_CAST")
private fun schedules(lazy: Lazy<*>): Lazy<Scheduler2> = lazy as Lazy<Scheduler2>

// The coordinator's lazily built record sources, by the names its loaders read them under.
val SyncCoordinator.scanner: Lazy<Scheduler2> get() = schedules(cacheLazy)
val SyncCoordinator.scanTask: Lazy<Scheduler2> get() = schedules(syncLazy)
val SyncCoordinator.collector: Lazy<Scheduler2> get() = schedules(queueLazy)
val SyncCoordinator.cellSignal: Lazy<Scheduler2> get() = schedules(monitorLazy)
val SyncCoordinator.task2: Lazy<Scheduler2> get() = schedules(stateLazy)
val SyncCoordinator.timeRange: Lazy<Scheduler2> get() = schedules(retryLazy)
val SyncCoordinator.playlistState: Lazy<Scheduler2> get() = schedules(wbLazy)
val SyncCoordinator.scheduleState: Lazy<Scheduler2> get() = schedules(updaterProvider)
val SyncCoordinator.records: Lazy<Scheduler2> get() = schedules(timerLazy)

/** The sync settings the periodic sources take their timings from. */
val SyncCoordinator.timing: SyncConfig get() = config

// The settings' columns carry no readable names; their longs are taken in column order: the
// permission poll's interval, the cell poll's, then the device-info lookups' timeout.
val SyncConfig.interval: Long get() = solutions
val SyncConfig.start: Long get() = backupFrequency
val SyncConfig.lookupTimeout: Long get() = contraption

/** The polled sources of the periodic schedules. */
fun SyncCoordinator.timingSource(): Manager = manager

fun SyncCoordinator.networkMonitor(): NetworkMonitor = repository

/** Collects [scheduler]'s records into the coordinator's sink ([SyncCoordinator.runScoped]). */
suspend fun SyncCoordinator.load(scheduler: Scheduler2) {
    runScoped(scheduler)
}

suspend fun SyncCoordinator.loadPlaylist(scheduler: Scheduler2) = load(scheduler)

suspend fun SyncCoordinator.loadSchedule(scheduler: Scheduler2) = load(scheduler)
