/*
 * Reports two ages in milliseconds to the dispatcher, cast to AppComponents: now minus a stored
 * start, and now minus the last refresh.
 */
package com.garlano.mytunerlib.sync.worker

import com.garlano.mytunerlib.scheduling.AppComponents

class ReportElapsedLambda(private val outer: SyncManager) {
  suspend operator fun invoke() {
    val localStart = outer.settings.filter.startOffset
    val elapsed = System.currentTimeMillis() - localStart
    (outer.dispatcher as AppComponents).updateTimestamps(elapsed)
    val lastRefresh = outer.settings.policy.lastRefresh
    // The clock is read again here rather than reused.
    val sinceRefresh = System.currentTimeMillis() - lastRefresh
    (outer.dispatcher as AppComponents).recordRefreshAge(sinceRefresh)
  }
}
