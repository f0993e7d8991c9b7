/*
 * Verifies interstitial ads from a custom network. The ad is wrapped in a MediatorExtraData tagged
 * CUSTOM and INTERSTITIAL, a handler is resolved through AdNetworkRouter, the handler's ad
 * instance gets the load, and that instance's verification status is returned. Before any of this,
 * verification stops with DO_NOT_WAIT if the SDK configuration reports a non-debug build.
 * onAdDisplayed depends on the adListener that verifyAd stored.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class CustomInterstitialAdapter(
    mediationParams: MediationParams,
) : BaseAdapter(mediationParams) {

    /**
     * The SDK and format are fixed here, and excludedData is never read.
     */
    fun createAdInfo(
        view: Any?, // custom network unit
        unitId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        return MediatorExtraData(
            AdSdk.CUSTOM,
            view,
            AdFormat.INTERSTITIAL,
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


        // If sdkConfiguration or c() is null, the debug gate is skipped and verification carries
        // on.
        AppHarbrManager.instance.sdkConfiguration?.c()?.let {
            if (!it.isDebug()) {
                ErrorLogger.logError("Custom Mediation Should Run Only On Debug")
                return VerificationStatus.DO_NOT_WAIT
            }
        }

        // Stops before a handler is resolved, so this call leaves adNetworkHandler and adListener
        // as they were.
        if (checkNotVerifiable(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        // A null mediation unit id is passed as an empty string, and adContent is stored through
        // setAdObject rather than createAdInfo.
        val adInfo = createAdInfo(adObject, mediationUnitId ?: "", adContent)
        adInfo.setAdObject(adContent)
        // The network creative id is used when present, otherwise the mediation creative id.
        val key = adNetworkCid ?: mediationCid

        adInfo.setNetworkKey(key)
        adInfo.putDataFromMap(extraData, mediationParams, adNetworkUnitId, adNetworkSdk)

        adNetworkHandler =
            AdNetworkRouter.resolveAdNetwork(createAdNetworkParams(adObject, adInfo, mediationEvent))

        // Any null along the chain, whether handler, instance or status, becomes DO_NOT_WAIT, and
        // adListener takes the instance even when it is null.
        return adNetworkHandler?.let { handler ->
            handler.getAdInstance()
                .also { adListener = it }
                ?.also { it.onAdLoaded(handler.getAdObject()) }
                ?.verificationStatus
        } ?: VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Returns true whenever a reason exists, whether or not a listener was there to be notified.
     */
    private fun checkNotVerifiable(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        return getNotVerifyReason(adNetworkSdk)?.let { reason ->
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.INTERSTITIAL,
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
        // Has no effect unless verifyAd produced an ad instance.
        adListener?.setAdData(adObject)
    }
}
