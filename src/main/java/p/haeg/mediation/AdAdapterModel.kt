/*
 * Builds and owns the flows for one ad session and connects their event data to the shared event
 * bus. The init block tries up to three builders in order: the abnormal-ad flow, the player
 * controller, and a task for the interstitial or rewarded format. It keeps only the results that
 * are not null, then registers every flow that implements PlaybackEvents. Callers query the first
 * AdDisplayWatcher among the flows. releaseFlows unregisters those events and frees each flow.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.features.abnormalads.AbNormalAdFlow

internal class AdAdapterModel(val featuresParams: FeaturesParams) {

    private val flows = mutableListOf<RewardResult>()

    init {
        AbNormalAdFlow(featuresParams.adFormat).create()?.let { flows.add(it) }
        PlayerAdController2(
            featuresParams.coroutineScope, featuresParams.eventBus, featuresParams.playerMuter
        ).resolveForSession()?.let {
            flows.add(it)
        }
        // Only interstitial and rewarded formats get a third flow. Any other format yields null,
        // so the chain adds nothing.
        when (featuresParams.adFormat) {
            AdFormat.INTERSTITIAL -> {
                InterstitialAdTask(
                    featuresParams.eventBus,
                    featuresParams.coroutineScope,
                    featuresParams.mediationSdk,
                    featuresParams.adSdk,
                    featuresParams.displayActivityClassNameList
                )
            }

            AdFormat.REWARDED -> {
                RewardedAdAdapter(
                    featuresParams.eventBus,
                    featuresParams.coroutineScope,
                    featuresParams.mediationSdk,
                    featuresParams.adSdk,
                    featuresParams.displayActivityClassNameList,
                    featuresParams.adUnitId
                )
            }

            else -> null
        }?.resolveForSession()?.let {
            flows.add(it)
        }

        // Registration runs after every flow has been added, so each PlaybackEvents flow is filled
        // and registered exactly once.
        collectEvents()
    }

    /**
     * Returns null when no flow is an AdDisplayWatcher. Otherwise it returns the result of
     * startAutoClose on the first one in insertion order.
     */
    fun showFirstFlow(): Unit? {
        return findTrackingFlow()?.startAutoClose()
    }

    fun findTrackingFlow(): AdDisplayWatcher? {
        return flows.filterIsInstance<AdDisplayWatcher>().getOrNull(0)
    }

    fun hasFlow(): Boolean {
        return findTrackingFlow() != null
    }

    fun releaseFlows() {
        flows.forEach { flow ->
            (flow as? PlaybackEvents)?.let {
                featuresParams.eventBus.unregisterAll(it.eventsData)
            }
            flow.releaseResources()
        }

        // After clearing, hasFlow returns false and findTrackingFlow returns null.
        flows.clear()
    }

    private fun collectEvents() {
        flows.forEach { flow ->
            (flow as? PlaybackEvents)?.let {
                it.fillEventsData()
                featuresParams.eventBus.registerAll(it.eventsData)
            }
        }
    }


}
