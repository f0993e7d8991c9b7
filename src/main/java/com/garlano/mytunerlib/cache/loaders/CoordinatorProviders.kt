package com.garlano.mytunerlib.cache.loaders

import com.garlano.mytunerlib.cell.RouteTracker
import com.garlano.mytunerlib.cell.Repository
import com.garlano.mytunerlib.cell.Scanner
import com.garlano.mytunerlib.cell.identity.CellSignalFlow
import com.garlano.mytunerlib.cell.player
import com.garlano.mytunerlib.cell2.Collector
import com.garlano.mytunerlib.cell2.ScanTask
import com.garlano.mytunerlib.config.NetworkStatePermissionCheck
import com.garlano.mytunerlib.config.WifiStatePermissionCheck
import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue
import com.garlano.mytunerlib.coroutines.AppDispatchers
import com.garlano.mytunerlib.database.FlowSource
import com.garlano.mytunerlib.monitor.BatteryPlayEventProvider
import com.garlano.mytunerlib.monitor.NetworkMonitor
import com.garlano.mytunerlib.platform.TelephonyRadioSource
import com.garlano.mytunerlib.sync4.Manager
import com.garlano.mytunerlib.sync4.Store
import com.garlano.mytunerlib.telemetry.CacheStore

// The coordinator's lazy services, each built once on first use (SyncCoordinator's constructor).

/** The process-wide IO task queue; shared by every coordinator. */
class ServiceLocatorProvider private constructor() : () -> CoroutineTaskQueue {
    override fun invoke(): CoroutineTaskQueue = AppDispatchers.getPrimary()

    companion object {
        @JvmField
        val instance = ServiceLocatorProvider()
    }
}

/** The app's foreground-state store. */
class StoreProvider(private val owner: SyncCoordinator) : () -> Store {
    override fun invoke() = Store(owner.appContext)
}

/** The device's network state, read through the connectivity helper the coordinator was given. */
class MonitorProvider(private val owner: SyncCoordinator) : () -> NetworkMonitor {
    override fun invoke() = NetworkMonitor(
        owner.appContext,
        NetworkStatePermissionCheck(owner.appContext),
        WifiStatePermissionCheck(owner.appContext),
        owner.listener,
        false,
    )
}

/** The record sources' shared inputs. */
class ManagerFactory(private val owner: SyncCoordinator) : () -> Manager {
    override fun invoke() = Manager(
        owner.stateLazy.value as CacheStore,
        BatteryPlayEventProvider(owner.appContext),
        owner.repository,
        FlowSource(owner.appContext),
        TelephonyRadioSource(owner.appContext),
    )
}

/** The cell scans: at the start and on each change the radio reports, at most once per cell interval. */
class CollectorProvider(private val owner: SyncCoordinator) : () -> Collector {
    override fun invoke() = Collector(owner.manager.fetcher, owner.timing.start)
}

/** The Wi-Fi connection records. */
class WbFactory(private val owner: SyncCoordinator) : () -> RouteTracker {
    override fun invoke() = RouteTracker(owner.repository)
}

/** The network-state snapshots. */
class ScanTaskProvider(private val owner: SyncCoordinator) : () -> ScanTask {
    override fun invoke() = ScanTask(owner.repository)
}

/** The foreground-state change records. */
class TaskProvider(private val owner: SyncCoordinator) : () -> CacheStore {
    override fun invoke() = CacheStore(owner.player)
}

/** The connectivity records. */
class ScannerProvider(private val owner: SyncCoordinator) : () -> Scanner {
    override fun invoke() = Scanner(owner.repository)
}

/** The foreground-state records made at the start. */
class RepositoryProvider(private val owner: SyncCoordinator) : () -> Repository {
    override fun invoke() = Repository(owner)
}

/** The device-info records. */
class CcFactory(private val owner: SyncCoordinator) : () -> CellSignalFlow {
    override fun invoke() = CellSignalFlow(owner.store, owner.repository, owner.timing.lookupTimeout)
}
