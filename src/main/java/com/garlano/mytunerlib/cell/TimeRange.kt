package com.garlano.mytunerlib.cell

import com.garlano.mytunerlib.database.Scheduler2
import com.garlano.mytunerlib.database.pollingFlow
import com.garlano.mytunerlib.domain.CachedStationRequest
import com.garlano.mytunerlib.sync3.FeatureGate
import com.garlano.mytunerlib.sync4.Manager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The periodic cell scan, the twin of `database.ScheduleImpl`: every [period] milliseconds the
 * cells the radio sees ([Manager.loadItems]); a negative period turns it off. No scan at the start.
 */
class TimeRange(
    private val initialDelay: Long,
    private val period: Long,
    val source: Manager,
) : Scheduler2 {
    override fun observe(): Flow<CellScan> =
        if (FeatureGate.isNonNegative(period)) pollingFlow({ source.loadItems(CachedStationRequest) }, period) else emptyFlow()

    override fun observeInitial(): Flow<CellScan> {
        FeatureGate.isNonNegative(initialDelay)
        return emptyFlow()
    }

    override fun getPeriod(): Long = period

    override fun getInitialDelay(): Long = initialDelay
}
