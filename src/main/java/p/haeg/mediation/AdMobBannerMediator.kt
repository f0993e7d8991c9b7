/*
 * Verifies a banner ad for the mediation layer. verifyAd first runs the base adapter's checks,
 * then either reports the ad as not verified or builds MediatorExtraData and resolves an
 * AdInstanceHolder through AdNetworkRouter. It then hands the holder's ad object to that holder's
 * listener. The listener is kept in adListener, and onAdDisplayed forwards the shown event only
 * through it.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AdMobBannerMediator(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

    /**
     * Holder resolved by the most recent verifyAd that got past the not-verified check. It is
     * replaced on each such call and read again to get the ad object passed to onAdLoaded.
     */
    private var adLoader: AdInstanceHolder? = null

    override fun verifyAd(
        adObject: Any?,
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

        // The early exit sends onAdNotVerified and answers DO_NOT_WAIT without building mediator
        // data or touching adLoader, so adListener keeps whatever it held before.
        if (handleNotVerified(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        } else {
            // A null mediation unit id becomes an empty string, and the network cid takes
            // precedence over the mediation cid when it is non-null.
            return createMediatorData(adObject, mediationUnitId ?: "", adContent).run {
                setAdObject(adContent)
                setNetworkKey(adNetworkCid ?: mediationCid)
                putDataFromMap(extraData, mediationParams, adNetworkUnitId, adNetworkSdk)
                adLoader = AdNetworkRouter.resolveAdNetwork(createAdNetworkParams(adObject, this, mediationEvent))
                adListener = adLoader?.getAdInstance()
                // When no listener was resolved the result falls back to DO_NOT_WAIT. Otherwise
                // the listener first receives the holder's ad object and then supplies the status.
                adListener?.let {
                    it.onAdLoaded(adLoader?.getAdObject())
                    it.getVerificationStatus()
                } ?: VerificationStatus.DO_NOT_WAIT
            }
        }
    }

    /**
     * Returns true only when getNotVerifyReason yields a reason, after passing it to the mediation
     * event listener (if set) with the SDK id converted to Int and the current time in
     * milliseconds.
     */
    fun handleNotVerified(adNetworkSdk: AdSdk, adObject: Any?): Boolean {
        val notVerifyReason = getNotVerifyReason(adNetworkSdk)

        if (notVerifyReason != null) {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.BANNER,
                notVerifyReason,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.name,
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
        adListener?.onAdShown(adObject)
    }

    /**
     * The SDK and format are fixed to AUTOMATTIC and BANNER, so only the ad object and unit id
     * vary between calls.
     */
    fun createMediatorData(
        adObject: Any?,
        mediationUnitId: String,
        adContent: Any?
    ) =
        MediatorExtraData(AdSdk.AUTOMATTIC, adObject, AdFormat.BANNER, mediationUnitId)
}
