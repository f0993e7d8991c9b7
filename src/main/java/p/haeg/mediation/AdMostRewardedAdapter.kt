/*
 * Verifies AdMost rewarded ads: the loaded ad is wrapped in a MediatorExtraData tagged ADMOST and
 * REWARDED, a handler is resolved for it through AdNetworkRouter, and the handler's ad instance
 * gets the load and supplies the verification status. verifyAd has to run before onAdDisplayed,
 * because it stores the adListener that onAdDisplayed later uses. Whenever the SDK gives a reason
 * not to verify, or no handler or instance is found, the caller is told DO_NOT_WAIT.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AdMostRewardedAdapter(
    mediationParams: MediationParams,
) : BaseAdapter(mediationParams) {

    /**
     * The SDK and format are fixed no matter what object is passed, and excludedData is ignored.
     */
    fun createAdInfo(
        view: Any?, // admost rewarded
        unitId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        return MediatorExtraData(
            AdSdk.ADMOST,
            view,
            AdFormat.REWARDED,
            unitId
        )
    }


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
    ): VerificationStatus? {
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

        // Returning here means this call neither resolves a handler nor touches adNetworkHandler
        // or adListener.
        if (checkNotVerifiable(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        // A null mediation unit id becomes an empty string. adContent goes in as excludedData,
        // which createAdInfo ignores, so it is stored separately on the next line.
        val adInfo = createAdInfo(adObject, mediationUnitId ?: "", adContent)
        adInfo.setAdObject(adContent)
        // The network's creative id wins, and the mediation one is used only when it is null.
        val key = adNetworkCid ?: mediationCid

        adInfo.setNetworkKey(key)
        adInfo.putDataFromMap(extraData, mediationParams, adNetworkUnitId, adNetworkSdk)

        adNetworkHandler =
            AdNetworkRouter.resolveAdNetwork(createAdNetworkParams(adObject, adInfo, mediationEvent))

        // adListener is assigned even when the instance is null, so a failed lookup replaces any
        // earlier listener. A missing handler, a missing instance or a null status all end as
        // DO_NOT_WAIT.
        return adNetworkHandler?.let { handler ->
            handler.getAdInstance()
                .also { adListener = it }
                ?.also { it.onAdLoaded(handler.getAdObject()) }
                ?.verificationStatus
        } ?: VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Returns true whenever a reason exists, even if mediationEventListener is null and nobody is
     * notified, because true is the let block's last value.
     */
    private fun checkNotVerifiable(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        return getNotVerifyReason(adNetworkSdk)?.let { reason ->
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.REWARDED,
                reason,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
            true
        } ?: false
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
        // Does nothing if verifyAd never produced an instance.
        adListener?.setAdData(adObject)
    }
}
