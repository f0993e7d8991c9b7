package com.garlano.mytunerlib.session.store

import com.garlano.mytunerlib.coroutines.AppDispatchers
import com.garlano.mytunerlib.scheduling.AppComponents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Checks [predicate] every [intervalMs] while the scope is active. Once it holds, the
 * cached components get the current time and the primary dispatcher's jobs are reset.
 */
internal class PollingRetryLambda(
    private val predicate: () -> Boolean,
    private val parent: SessionRepository,
    private val intervalMs: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The predicate is checked before the first delay, so if it already holds, the loop acts
        // at once.
        while (scope.isActive) {
            if (predicate()) {
                val cached = parent.store.settingsCache
                // A null cache or a failed result leaves manager null, and the timestamp update is
                // skipped.
                val manager = cached?.getOrNull() as AppComponents?

                AppDispatchers.secondary.launch {
                    // Update failures are swallowed so the primary jobs are still cancelled.
                    try {
                        manager?.updateTimestamps(System.currentTimeMillis())
                    } catch (e: Throwable) {}

                    AppDispatchers.primary.cancelAllSupervised()
                }
                // Stops polling after the first success.
                return
            }
            delay(intervalMs)
        }
    }
}
