/*
 * Calls blockFunction with the latest player data whenever the ad is reported blocked.
 * Player-data-ready and ad-blocked events from the event bus each land in a StateFlow. The two
 * flows are combined in the player's coroutine scope. Construction registers the subscriptions and
 * starts collecting, and stopCollecting cancels the job and unregisters.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdBlockReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

class PlayerAdController(
    private val eventBus: EventBus,
    private val playerParams: PlayerParams,
    private val blockFunction: (Any?) -> Unit
) {

    /**
     * Kept so stopCollecting can unregister exactly the handlers registered here.
     */
    private val subscriptions = mutableListOf<EventBusParams<*>>()

    private var collectJob: Job? = null

    private val playerDataFlow = MutableStateFlow<Any?>(null)
    private val blockedReasonsFlow = MutableStateFlow<Array<AdBlockReason>?>(null)

    init {
        registerSubscriptions()
        startCollecting()
    }

    private fun registerSubscriptions() {
        subscriptions += EventBusParams<Any?>(AdEvent.ON_AD_PLAYER_DATA_READY) {
            onPlayerDataReady(it)
        }
        
        subscriptions += EventBusParams<Any?>(AdEvent.ON_AD_BLOCKED) {
            @Suppress("UNCHECKED_CAST")
            onAdBlocked(it as Array<AdBlockReason>?)
        }
        
        eventBus.registerAll(subscriptions)
    }

    private fun onPlayerDataReady(playerData: Any?) {
        playerDataFlow.value = playerData
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        blockedReasonsFlow.value = reasons
    }

    fun startCollecting() {
        // Both StateFlows start at null, so combine emits at once and again on each change of
        // either flow. For example, reasons arriving first and player data later calls
        // blockFunction again with the new data. Arrays compare by identity, so only a different
        // array counts as a change.
        collectJob = combine(
            playerDataFlow,
            blockedReasonsFlow
        ) { playerData, reasons ->
            if (!reasons.isNullOrEmpty()) {
                blockFunction(playerData)
            }
            reasons
        }.launchIn(playerParams.coroutineScope)
    }

    fun stopCollecting() {
        collectJob?.cancel()
        collectJob = null
        eventBus.unregisterAll(subscriptions)
        // The list is cleared only after unregistering, so the same handler objects are removed
        // from the bus.
        subscriptions.clear()
    }
}
