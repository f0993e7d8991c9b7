/*
 * Verifies and tracks rewarded ads reported by a mediation layer. verifyAd lets the base class
 * record the call and stops early when a not-verify reason exists. It then builds XMEDIATOR
 * rewarded extra data and resolves a network handler through AdNetworkRouter. It keeps that
 * handler so onAdDisplayed can forward the shown event to it.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class RewardedMediationAdapter(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

    private var adNetwork: AdInstanceHolder? = null
    /**
     * This holds the handler from the most recent routing that found a network. It is left
     * unchanged when routing returns nothing.
     */
    private var currentAdInstance: AdNetworkHandler? = null

    override fun verifyAd(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener
    ): VerificationStatus {
        super.verifyAd(
            adObject,
            adContent,
            adNetworkSdk,
            mediationUnitId,
            adNetworkUnitId,
            mediationCid,
            adNetworkCid,
            extraData,
            mediationEvent
        )
        if (shouldBlockAd(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }
        // The extra data is keyed on the mediation unit id, or on an empty string when none is
        // given. The network key prefers adNetworkCid and falls back to mediationCid.
        val mediatorExtraData = createExtraData(adObject, mediationUnitId ?: "", adContent).apply {
            setAdObject(adContent)
            setNetworkKey(adNetworkCid ?: mediationCid)
        }
        RecordTag.m(mediatorExtraData, extraData, mediationParams, adNetworkUnitId, adNetworkSdk)
        val extractedAdWrapper = AdNetworkRouter.instance.resolveAdNetwork(
            createAdNetworkParams(adObject, mediatorExtraData, mediationEvent)
        )
        adNetwork = extractedAdWrapper
        // The handler first receives onAdLoaded with the wrapper's ad object, and then it supplies
        // the status. A null wrapper, handler or status all become DO_NOT_WAIT.
        return extractedAdWrapper?.let {
            currentAdInstance = it.adInstance
            currentAdInstance?.apply {
                onAdLoaded(it.adObject)
            }?.getVerificationStatus()
        } ?: VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Returns true only when getNotVerifyReason yields a reason. Before returning, it reports the
     * reason as an unverified rewarded ad with the SDK id, name and current time. A missing
     * listener does not change the result.
     */
    fun shouldBlockAd(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        return getNotVerifyReason(adNetworkSdk)?.also { reason ->
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.REWARDED,
                reason,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
        }?.let { true} ?: false
    }

    override fun onAdDisplayed(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        displayMediationEvent: AdQualityListener
    ) {
        super.onAdDisplayed(
            adObject,
            adContent,
            adNetworkSdk,
            mediationUnitId,
            adNetworkUnitId,
            mediationCid,
            adNetworkCid,
            extraData,
            displayMediationEvent
        )
        // Does nothing if no handler has been resolved yet.
        currentAdInstance?.onAdShown(adObject)
    }

    /**
     * Only view and unitId are used. excludedData is ignored, and the SDK is always XMEDIATOR.
     */
    fun createExtraData(view: Any?, unitId: String, excludedData: Any?): MediatorExtraData {
        return MediatorExtraData(
            AdSdk.XMEDIATOR,
            view,
            AdFormat.REWARDED,
            unitId
        )
    }
}
