/*
 * Holds a poller's settings: start delay, maximum duration, delay multiplier, scope, dispatchers
 * for polling and callbacks, an optional shared-preferences key and a description. It runs nothing
 * itself.
 */
package p.haeg.mediation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class DynamicPoller(
    val initialDelayMs: Long = 0L,
    val maxDurationMs: Long = 150L,
    val delayMultiplier: Int = 3,
    val scope: CoroutineScope,
    val pollerDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val callbackDispatcher: CoroutineDispatcher = Dispatchers.Default,
    val sharedPrefKey: String? = null,
    private val description: String? = null
) {
    /**
     * Six-argument form that puts both the polling and the callback work on Dispatchers.Default.
     */
    constructor(
        initialDelayMs: Long,
        maxDurationMs: Long,
        delayMultiplier: Int,
        scope: CoroutineScope,
        sharedPrefKey: String?,
        description: String?
    ) : this(
        initialDelayMs,
        maxDurationMs,
        delayMultiplier,
        scope,
        Dispatchers.Default,
        Dispatchers.Default,
        sharedPrefKey,
        description
    )
}
