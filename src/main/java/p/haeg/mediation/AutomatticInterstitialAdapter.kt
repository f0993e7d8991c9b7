/*
 * Verifies Automattic interstitial ads. verifyAd returns early when verification is skipped for
 * the SDK, after notifying the listener. Otherwise it builds an AdPayload2 and resolves a handler
 * through AdNetworkRouter. It then feeds the handler the loaded ad taken from the holder's params.
 * The handler is kept in adController so that onAdDisplayed can forward display events to it.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AutomatticInterstitialAdapter(
    mediationParams: MediationParams
) : BaseAdapter(mediationParams) {

    /**
     * Only set by a verifyAd that gets past the skip check; read by onAdDisplayed.
     */
    private var adController: AdNetworkHandler? = null

    override fun verifyAd(
        adObject: Any?,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: MutableMap<*, *>?,
        mediationEvent: MediationEventListener?,
    ): VerificationStatus? {
        super.verifyAd(
            adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, mediationEvent
        )

        if (shouldSkipVerification(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }

        // An empty string replaces a null unit id. adContent becomes the payload's ad object, and
        // the network key prefers adNetworkCid over mediationCid.
        val mediatorExtraData = createMediatorExtraData(adObject, mediationUnitId ?: "", adContent).apply {
            setAdObject(adContent)
            setNetworkKey(adNetworkCid ?: mediationCid)
            putDataFromMap(extraData, this@AutomatticInterstitialAdapter.mediationParams, adNetworkUnitId, adNetworkSdk)
        }

        // The holder is local, so only its handler outlives this call.
        val instanceHolder = AdNetworkRouter.resolveAdNetwork(
            createAdNetworkParams(adObject, mediatorExtraData, mediationEvent)
        )
        adController = instanceHolder?.getAdInstance()
        adController?.let { controller ->
            controller.onAdLoaded(instanceHolder?.params?.loadedAd)
            // The handler's status is returned as is, so this method can return null.
            return controller.getVerificationStatus()
        }
        // Reached when no handler resolved.
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdDisplayed(
        adObject: Any?,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: MutableMap<*, *>?,
        displayMediationEvent: AdQualityListener?,
    ) {
        super.onAdDisplayed(
            adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, displayMediationEvent
        )
        // Does nothing unless an earlier verifyAd resolved a handler.
        adController?.onAdDisplayed(adObject)
    }

    /**
     * Creates an {@link AdPayload2} for the Automattic SDK from the provided view and unit id.
     */
    fun createMediatorExtraData(view: Any?, unitId: String?, excludedData: Any?): AdPayload2 {
        // Always tagged as an Automattic interstitial; excludedData is unused.
        return AdPayload2(AdSdk.AUTOMATTIC, view, AdFormat.INTERSTITIAL, unitId)
    }

    /**
     * Determines whether verification is skipped for this SDK and, if so, notifies the mediation listener via `onAdNotVerified()`.
     */
    private fun shouldSkipVerification(adNetworkAdSdk: AdSdk, adContent: Any?): Boolean {
        // True only for a non-null reason. The listener is told the ad was not verified, with the
        // current time, and a null listener still yields true.
        return getNotVerifyReason(adNetworkAdSdk)?.let { reason ->
            mediationEventListener?.apply {
                onAdNotVerified(adContent, AdFormat.INTERSTITIAL, reason, adNetworkAdSdk.getId(), adNetworkAdSdk.getName(), System.currentTimeMillis())
            }
            true
        } == true
    }
}
