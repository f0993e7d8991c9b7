package com.garlano.mytunerlib.cell.identity

import com.garlano.mytunerlib.cache.LocationAvailability
import com.garlano.mytunerlib.core.entities.ExceptionEntity
import com.garlano.mytunerlib.database.Scheduler2
import com.garlano.mytunerlib.device.TimestampFactory
import com.garlano.mytunerlib.domain.BreachReport
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.monitor.NetworkMonitor
import com.garlano.mytunerlib.net.PlaybackEvent
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The device-info records ([ExceptionEntity] lists: the "previous_radio" and "purchase_failed"
 * lookups of [config]) taken once at the start ([FetchLocalCoroutine]) and again on each network
 * event of [source] that starts a fetch ([FilteringCollector]); each lookup may take at most
 * [timeoutMillis]. [started] is set while a fetch runs.
 */
class CellSignalFlow(
    val config: LocationAvailability,
    val source: NetworkMonitor,
    private val timeoutMillis: Long,
) : Scheduler2 {
    val started = AtomicBoolean(false)

    override fun observe(): Flow<Any?> = TimeoutFlow(source.events.filterIsInstance<PlaybackEvent>(), this, timeoutMillis)

    override fun observeInitial(): Flow<Any?> = flow { emit(FetchLocalCoroutine(this@CellSignalFlow, timeoutMillis)()) }

    /** Event-driven: the records are kept as they come. */
    override fun getPeriod(): Long = 0L

    override fun getInitialDelay(): Long = 0L
}

/** The report column of the records: the kind of the active network. */
internal fun NetworkMonitor.breachReport(): BreachReport = connectionType()

/**
 * One record named [name] for [request]: the lookup's value, or null when it gives none or takes
 * longer than [timeoutMillis].
 */
internal suspend fun fetchCell(
    repository: CellSignalFlow,
    name: String,
    request: ImageRef,
    timeoutMillis: Long,
    lookup: suspend () -> String?,
): ExceptionEntity? {
    val value = withTimeoutOrNull(timeoutMillis) { lookup() } ?: return null
    val now = System.currentTimeMillis()
    return ExceptionEntity(0L, value, name, now, now, TimestampFactory.formatDate(now), false, request, repository.source.breachReport())
}
