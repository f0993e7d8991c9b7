package com.garlano.mytunerlib.cache.loaders

import com.garlano.mytunerlib.cell.TimeRange

/**
 * Builds a [TimeRange] from the owner's current timing start and the end of
 * [ManagerProvider.timingSource]. Symmetric with [ScheduleFactory].
 */
internal class TimeRangeFactory(private val owner: ManagerProvider) : () -> TimeRange {
    override fun invoke(): TimeRange {
        val current = owner.timing.start
        val start = current
        val end = current
        val defaultEnd = owner.timingSource().end
        // Start and end are both the owner's current timing start, so the range opens with zero
        // width; only the default end comes from the timing source.
        return TimeRange(start, end, defaultEnd)
    }
}
