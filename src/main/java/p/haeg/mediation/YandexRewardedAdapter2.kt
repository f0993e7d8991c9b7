package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class YandexRewardedAdapter2(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

    private var adHolder: AdInstanceHolder? = null
    private var adNetwork: AdNetworkHandler? = null

    override fun verifyAd(
        adObject: Any,
        adContent: String,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener?
    ): VerificationStatus {
        // The base verifyAd always runs first, even when the ad is rejected below.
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

        // A not-verify reason ends verification at once; the listener has already been told, and
        // nothing is held.
        if (notifyIfNotVerified(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        // The unit id defaults to an empty string, and the network id falls back to the mediation
        // id when the network's own id is null.
        val mediatorExtraData =
            createAdData(adObject, mediationUnitId ?: "", adContent).apply {
                // This replaces the ad object createAdData set with the content string.
                setAdObject(adContent)
                setNetworkKey(adNetworkCid ?: mediationCid)
            }
        mediatorExtraData.putDataFromMap(
            extraData,
            mediationParams,
            adNetworkUnitId,
            adNetworkSdk
        )

        val holder =
            AdNetworkRouter.instance.resolveAdNetwork(
                createAdNetworkParams(
                    adObject,
                    mediatorExtraData,
                    mediationEvent
                )
            )
        // The holder is stored even when it is null, so a failed resolve clears any earlier
        // holder.
        adHolder = holder

        if (holder != null) {
            val adInstance = holder.adInstance
            // adNetwork is kept so that onAdShown can forward the display to the same instance.
            adNetwork = adInstance
            adInstance?.let {
                it.onAdLoaded(holder.adObject)
                // The instance's own status wins; if it returns null, or there is no holder or
                // instance, the result is DO_NOT_WAIT.
                it.getVerificationStatus()?.let { verificationStatus ->
                    return verificationStatus
                }
            }
        }

        return VerificationStatus.DO_NOT_WAIT

    }

    /**
     * Checks whether the ad has a not-verify reason and, if so, notifies the mediation listener.
     * @param adNetworkSdk The network SDK associated with the ad.
     * @param adObject The ad object to be checked for verification.
     * @return True if the ad has a not-verify reason, false otherwise.
     */
    fun notifyIfNotVerified(
        adNetworkSdk: AdSdk,
        adObject: Any
    ): Boolean {
        // Only a non-null reason notifies the listener, and the report is always tagged REWARDED
        // with the current time.
        getNotVerifyReason(adNetworkSdk)?.let { reason ->
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.REWARDED,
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
        adObject: Any,
        adContent: String,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<*, *>?,
        displayMediationEvent: AdQualityListener?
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

        // Does nothing unless verifyAd has already resolved an ad instance.
        adNetwork?.let {
            it.onAdDisplayed(adObject)
        }

    }

    /**
     * Creates ad data for the Yandex rewarded ad.
     *
     * @param view The ad object.
     * @param unitId The unit ID.
     * @param excludedData Not used.
     * @return A [MediatorExtraData] object containing the ad related data.
     */
    fun createAdData(view: Any, unitId: String, excludedData: Any?): MediatorExtraData =
        MediatorExtraData(AdSdk.YANDEX,
            view,
            AdFormat.REWARDED,
            unitId)
}
