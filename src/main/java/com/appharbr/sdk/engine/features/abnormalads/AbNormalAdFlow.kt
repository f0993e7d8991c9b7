package com.appharbr.sdk.engine.features.abnormalads

import com.appharbr.sdk.engine.adformat.AdFormat
import p.haeg.mediation.AdConfig
import p.haeg.mediation.AdEvent
import p.haeg.mediation.AdWorker
import p.haeg.mediation.EventBusParams
import p.haeg.mediation.PlaybackEvents
import p.haeg.mediation.RewardResult

/**
 * The abnormal-ad feature of a full-screen ad: when the ad's parameters are ready, its display is
 * recorded in the SDK's abnormal table (`AdWorker.recordDisplay`), where the abnormal-ad checks and
 * reports find it.
 */
internal class AbNormalAdFlow(private val adFormat: AdFormat) : RewardResult, PlaybackEvents {

    override val eventsData: MutableList<EventBusParams<*>> = mutableListOf()

    fun create(): RewardResult? = resolveForSession()

    override fun resolveForSession(): RewardResult? = if (adFormat.isFullScreenFormat()) this else null

    override fun fillEventsData() {
        eventsData.add(EventBusParams(AdEvent.ON_PARAMS_READY, ::onParamsReady))
    }

    private fun onParamsReady(params: AdConfig) {
        AdWorker.getInstance().recordDisplay(AbNormalAd().apply {
            imp_id = params.impressionId
            creative_id = params.creativeId
            unit_id = params.adUnitId
            ad_format = adFormat.value
            display_time = System.currentTimeMillis()
        })
    }

    override fun releaseResources() {
        eventsData.clear()
    }
}
