package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.database.EmptyBase
import com.garlano.mytunerlib.database.Scheduler2
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.domain.SuppressEntity
import com.garlano.mytunerlib.domain.WifiConnection
import com.garlano.mytunerlib.monitor.NetworkMonitor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow

/**
 * The owner of the Wi-Fi connection records ([RouteSendTask] at the start, [RouteCollector] on each
 * empty network event): the network state they read and the flag set while one is being made.
 */
class RouteTracker(val signalState: NetworkMonitor) : Scheduler2 {
    val triggered = AtomicBoolean(false)

    override fun observe(): Flow<Any> = flow {
        signalState.events.filterIsInstance<EmptyBase>().collect(RouteCollector(this, this@RouteTracker))
    }

    override fun observeInitial(): Flow<Any> = flow { RouteSendTask(this@RouteTracker).run()?.let { emit(it) } }

    override fun getPeriod(): Long = 0L

    override fun getInitialDelay(): Long = 0L
}

/** A connection record for [route] while the active network is Wi-Fi; null on any other network. */
fun NetworkMonitor.getWifiConnectionEvent(route: ImageRef): SuppressEntity? {
    if (connectionType() != WifiConnection) return null
    val now = System.currentTimeMillis()
    return SuppressEntity(now, WifiConnection, now, route)
}
