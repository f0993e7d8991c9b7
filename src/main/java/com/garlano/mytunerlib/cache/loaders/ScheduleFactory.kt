package com.garlano.mytunerlib.cache.loaders

import com.garlano.mytunerlib.database.ScheduleImpl

/**
 * Builds a [ScheduleImpl] from the owner's current timing interval and the trigger of
 * [ManagerProvider.timingSource]. Symmetric with [TimeRangeFactory].
 */
internal class ScheduleFactory(private val owner: ManagerProvider) : () -> ScheduleImpl {
    override fun invoke(): ScheduleImpl {
        val current = owner.timing.interval
        val start = current
        val end = current
        val defaultTrigger = owner.timingSource().tracker
        // Start and end both take the owner's current timing interval; only the default trigger is
        // read from the timing source.
        return ScheduleImpl(start, end, defaultTrigger)
    }
}
