/*
 * Verifies Appodeal interstitials for mediation. verifyAd first lets the base class run and stops
 * early when a not-verify reason exists. Otherwise it packs the ad into an AdPayload2 and asks
 * AdNetworkRouter for a handler, whose adInstance is kept in adListener and later receives
 * onAdDisplayed. The status returned to the caller comes from that handler, or is DO_NOT_WAIT when
 * none is found.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AppodealInterstitialAdapter(mediationParams: MediationParams) :
    BaseAdapter(mediationParams) {
    override fun verifyAd(
        adObject: Any?,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener?
    )
    : VerificationStatus {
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
        // isBlockedByReason has already reported a blocked ad to the listener, so the caller is
        // told not to wait.
        if (isBlockedByReason(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        val mediatorData = createMediatorData(adObject, mediationUnitId ?: "", adContent)
        // The ad object slot is overwritten with the content string. The network key uses
        // adNetworkCid and falls back to mediationCid when that is null.
        mediatorData.setAdObject(adContent)
        mediatorData.setNetworkKey(adNetworkCid ?: mediationCid)
        mediatorData.putDataFromMap(
            extraData,
            mediationParams,
            adNetworkUnitId,
            adNetworkSdk
        )

        val loadResult =
            AdNetworkRouter.instance.resolveAdNetwork(
                createAdNetworkParams(
                    adObject,
                    mediatorData,
                    mediationEvent
                )
            )
        adListener = loadResult?.adInstance

        // Only a resolved handler can decide the status, and it is first handed the loaded ad.
        adListener?.let { listener ->
            listener.onAdLoaded(loadResult?.params?.loadedAd)
            return listener.verificationStatus
        }
        return VerificationStatus.DO_NOT_WAIT
    }

    fun isBlockedByReason(adNetworkSdk: AdSdk, adObject: Any?): Boolean {
        val reason = getNotVerifyReason(adNetworkSdk)
        if (reason != null) {
            // The event carries the interstitial format, the SDK id as an Int, the SDK name and
            // the current time in milliseconds.
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.INTERSTITIAL,
                reason,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
            return true
        }
        return false
    }

    override fun onAdDisplayed(
        adObject: Any?,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        displayMediationEvent: AdQualityListener?,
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
        // This has no effect unless an earlier verifyAd call stored a handler.
        adListener?.onAdDisplayed(adObject)
    }

    fun createMediatorData(view: Any?, unitId: String?, excludedData: Any?): AdPayload2 {
        var identifier: String? = null
        if (unitId != null) {
            identifier = unitId
        }
        return AdPayload2(AdSdk.APPODEAL, view, AdFormat.INTERSTITIAL, identifier)
    }
}
