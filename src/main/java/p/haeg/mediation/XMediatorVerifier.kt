/*
 * Verifies interstitial ads that come through XMediator. verifyAd runs the base checks and stops
 * early when getNotVerifyReason gives a reason. Otherwise it builds MediatorExtraData, routes it
 * through AdNetworkRouter and asks the resolved handler for a verification status. That handler is
 * kept in adHandler so a later onAdDisplayed can forward the display to it. When no network or
 * handler is found, the result is DO_NOT_WAIT.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class XMediatorVerifier(mediationParams: MediationParams) :
    BaseAdapter(mediationParams) {

    private var adHandler: AdNetworkHandler? = null

    override fun verifyAd(
        adObject: Any,
        adContent: String,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener,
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
        // A skip reason is reported through onAdNotVerified and ends verification with
        // DO_NOT_WAIT, before any mediator data is built.
        if (shouldSkipVerification(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }
        // A null mediation unit ID becomes an empty string here.
        val mediatorData = createMediatorData(adObject, mediationUnitId ?: "", adContent)
        mediatorData.setAdObject(adContent)
        // The network's creative ID takes precedence; mediationCid is used only when adNetworkCid
        // is null.
        mediatorData.setNetworkKey(adNetworkCid?: mediationCid)
        RecordTag.m(mediatorData, extraData, mediationParams, adNetworkUnitId, adNetworkSdk)

        return createAdNetworkParams(adObject, mediatorData, mediationEvent).let {
            val adNetwork = AdNetworkRouter.resolveAdNetwork(it)
            val adResponseProvider = adNetwork?.getAdInstance()
            // adHandler is overwritten on every verifyAd call that gets this far, with null when
            // no handler resolves, so onAdDisplayed targets the most recently verified ad.
            adHandler = adResponseProvider
            adResponseProvider?.let { handler ->
                handler.onAdLoaded(adNetwork?.getAdObject())
                handler.getVerificationStatus()
            } ?: run {
                VerificationStatus.DO_NOT_WAIT
            }
        }
    }

    fun shouldSkipVerification(
        adNetworkSdk: AdSdk,
        adObject: Any,
    ): Boolean {
        // The format is reported as INTERSTITIAL whatever the ad is, and the SDK id is converted
        // to Int for the listener. A null listener still leads to a skip.
        getNotVerifyReason(adNetworkSdk)?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.INTERSTITIAL,
                it,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
            return true
        }
        return false
    }

    override fun onAdDisplayed(
        adObject: Any,
        adContent: String,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        displayMediationEvent: AdQualityListener,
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
        adHandler?.onAdDisplayed(adObject)
    }

    /**
     * The result always carries XMEDIATOR and INTERSTITIAL with the given ad object and unit ID.
     */
    fun createMediatorData(
        adObject: Any,
        mediationUnitId: String,
        excludedData: Any?,
    ): MediatorExtraData {
        return MediatorExtraData(
            AdSdk.XMEDIATOR,
            adObject,
            AdFormat.INTERSTITIAL,
            mediationUnitId
        )
    }
}
