/*
 * Calls a content function on a coroutine until it returns non-null or maxDurationMs passes, then
 * hands the result to a callback on the callback dispatcher. The first wait is seeded from an
 * average of past durations, stored as JSON in Preferences2 under a per-key name. The gap between
 * calls doubles every delayMultiplier polls. pollCount is never reset, so a second startPolling on
 * the same instance continues the doubling schedule from the earlier count.
 */
package p.haeg.mediation

import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.min

class PollerRunner<T>(
    val config: DynamicPoller
) {
    private var pollCount = 0
    /**
     * A null key turns off both loading and saving of durations.
     */
    private val cacheKey: String? = config.sharedPrefKey?.let { "dynamic_poller_durations_${it}" }
    private var cachedDuration: DynamicPollerStats? = null
    private var pollingJob: Job? = null
    private var currentDelay = config.initialDelayMs

    fun cancelPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    /**
     * Returns the stored average when a record exists and otherwise currentDelay. With no record
     * it creates an empty DynamicPollerStats, so the later save has something to add to.
     */
    private fun loadDuration(): Long {
        if (cacheKey == null)
            return currentDelay

        if (cacheKey.isBlank())
            return currentDelay

        val json = Preferences2.instance.getString(cacheKey, null)
        cachedDuration = if (json != null) {
            Gson().fromJson(json, DynamicPollerStats::class.java)
        } else null

        return if (cachedDuration != null) {
            cachedDuration?.getAverageDuration(currentDelay) ?: currentDelay
        } else {
            cachedDuration = DynamicPollerStats()
            currentDelay
        }
    }

    private fun deliver(result: T?, pollingDuration: Long) {
    }

    private fun persistDuration(pollingDuration: Long) {
        if (pollingDuration < 0) return

        if (cacheKey == null) return
        if (cacheKey.isBlank()) return

        cachedDuration?.let {
            it.addDuration(pollingDuration)
            val json = Gson().toJson(it)
            Preferences2.instance.putString(cacheKey, json)
        }
    }

    /**
     * Example with delayMultiplier 3 and a delay of 100: polls 1 and 2 keep 100, poll 3 gives 200,
     * and poll 6 gives 400. A delay of 0 becomes the poll count (3 at poll 3) so that it can grow.
     * A delayMultiplier of 0 makes the modulo throw.
     */
    private fun nextDelay(currentDelay: Long, delayMultiplier: Int): Long {
        pollCount++

        var newDelay = currentDelay
        if (pollCount % delayMultiplier == 0) {
            newDelay = if (newDelay == 0L) {
                pollCount.toLong()
            } else {
                newDelay * 2
            }
        }

        return newDelay
    }

    private suspend fun pollUntilResult(
        content: () -> T?,
    ): T? = withTimeoutOrNull<T?>(config.maxDurationMs) {
            if (!isActive)
                return@withTimeoutOrNull null

            // Even a result that is ready at once arrives no sooner than this seeded delay.
            delay(currentDelay)
            while (true) {
                val result = content()

                if (result != null)
                    return@withTimeoutOrNull result

                currentDelay = nextDelay(currentDelay, config.delayMultiplier)

                if (!isActive)
                    return@withTimeoutOrNull null

                delay(currentDelay)
            }
            @Suppress("UNREACHABLE_CODE")
            null
        }

    private suspend fun measureContent(content: () -> T?): Pair<T?, Long> {
        val startTime = System.currentTimeMillis()

        val result = pollUntilResult(content)

        val elapsed = System.currentTimeMillis() - startTime
        // -1 marks a run that timed out or was cancelled, so persistDuration skips it.
        val loadingDuration = if (result == null) -1L else elapsed

        return Pair(result, loadingDuration)
    }

    fun startPolling(content: () -> T?, callback: (T?) -> Unit): PollerRunner<T> {
        pollingJob = config.scope.launch(config.pollerDispatcher) {
            // The seeded delay is kept 100 ms under the limit so that a content call can still
            // happen. For example, a limit of 1000 and a stored average of 1500 give 900.
            currentDelay = min(loadDuration(), config.maxDurationMs - 100)

            val (result, pollingDuration) = measureContent(content)

            withContext(config.callbackDispatcher) {
                deliver(result, pollingDuration)
                callback(result)
            }

            // Saving happens only after deliver and the callback have returned.
            persistDuration(pollingDuration)
        }
        return this
    }

    companion object {
        fun <T> startPolling(
            dynamicPollerParams: DynamicPoller,
            content: () -> T?,
            callback: (T?) -> Unit,
        ): PollerRunner<T> = PollerRunner<T>(dynamicPollerParams).startPolling(content, callback)
    }
}
