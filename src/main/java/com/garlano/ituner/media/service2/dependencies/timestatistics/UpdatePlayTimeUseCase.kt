/*
 * startTracking stamps a start time, and stopAndSync turns the time since then into whole seconds
 * added to both counters of AppUsageTrackerModule.
 */
package com.garlano.ituner.media.service2.dependencies.timestatistics

import android.os.SystemClock
import com.garlano.ituner.usagetracker.AppUsageTrackerModule

/**
 * Adds the time a stream played to the total and the session's play time.
 */
class UpdatePlayTimeUseCase(private val appUsageTrackerModule: AppUsageTrackerModule) {
    private var startedAt: Long? = null

    @Synchronized
    fun startTracking() {
        // A repeated start keeps the first stamp.
        if (startedAt == null) {
            startedAt = SystemClock.elapsedRealtime()
        }
    }

    @Synchronized
    fun stopAndSync() {
        // Without a start it does nothing.
        val start = startedAt ?: return
        startedAt = null
        // Whole seconds, rounded down: 2,999 ms adds 2.
        val playedSeconds = (SystemClock.elapsedRealtime() - start) / 1000L
        appUsageTrackerModule.setPlayTimes(
            appUsageTrackerModule.getTotalPlayTime() + playedSeconds,
            appUsageTrackerModule.getSessionPlayTime() + playedSeconds
        )
    }
}
