/*
 * Declares the contract for persisting app usage statistics: the session count and timestamps,
 * play times, a zapping counter, first-session data and rater state. It also adds two inline
 * helpers that gate one-off actions on those values.
 */
package com.garlano.ituner.usagetracker

import com.garlano.mytuner.dataprovider.db.objects.Playable

interface AppUsageTrackerModule {

    fun disableFirstClick()

    fun hasExecutedFirstClick(): Boolean

    fun hasRaterReceivedStreamError(): Boolean

    fun hasSetFirstSessionProperties(): Boolean

    fun incrementRaterSuccessfulPlayCount()

    fun incrementSmartphoneZappingCounter()

    fun raterDisplayed(currentSessionCount: Int)

    fun raterReceivedStreamError()

    fun raterUsed()

    fun sessionStarted(secondsTimestamp: Long)

    fun sessionStopped(secondsTimestamp: Long)

    fun setFirstSessionProperties(timestamp: Long, versionName: String)

    fun setLastHeardStation(playable: Playable)

    fun setPlayTimes(totalSeconds: Long, sessionSeconds: Long)

    fun wasRaterUsedBefore(): Boolean

    fun getFirstSessionTimestamp(): Long

    fun getFirstSessionVersionName(): String

    fun getLastExitedAppTimestamp(): Long

    fun getRaterLastDisplayedSession(): Int

    fun getRaterSuccessfulPlayCount(): Int

    fun getSessionPlayTime(): Long

    fun getSessionStartedTimestamp(): Long

    fun getSessionsCount(): Int

    fun getSmartphoneZappingCounter(): Long

    fun getTotalPlayTime(): Long
}

/**
 * Runs the action at most once per stored flag. The flag is set before the action runs, so it
 * stays set even if the action throws.
 */
inline fun AppUsageTrackerModule.executeFirstClickOnce(action: () -> Unit) {
    if (this.hasExecutedFirstClick().not()) {
        this.disableFirstClick()
        action.invoke()
    }
}

/**
 * Runs the action while the stored session count is 0 or 1, that is, before or during the first
 * counted session.
 */
inline fun AppUsageTrackerModule.ifFirstSession(action: () -> Unit) {
    if (this.getSessionsCount() <= 1) {
        action.invoke()
    }
}
