/*
 * Verifies an ad from a custom mediation as a banner, on top of the shared base adapter. verifyAd
 * runs base verification first. It then refuses to go on when the SDK configuration says debug is
 * off. Next it checks for a not-verify reason, builds a payload and resolves a network handler
 * whose ad instance becomes adController. That instance receives the loaded ad, and its status is
 * returned. onAdDisplayed forwards the show to that controller once it exists.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class CustomMediationAdapter(adParams: MediationParams) : BaseAdapter(adParams) {

    /**
     * Null until verifyAd resolves a handler with an ad instance; onAdDisplayed only forwards to
     * it when it is set.
     */
    private var adController: AdNetworkHandler? = null

    override fun verifyAd(
        adNetworkView: Any?,
        networkAdData: String?,
        adSdk: AdSdk?,
        ahAdId: String?,
        ahNetworkAdId: String?,
        ahPlacementToken: String?,
        pToken: String?,
        mediationDetailsMap: MutableMap<*, *>?,
        mediationEventListener: MediationEventListener?
    ): VerificationStatus {
        super.verifyAd(
            adNetworkView,
            networkAdData,
            adSdk,
            ahAdId,
            ahNetworkAdId,
            ahPlacementToken,
            pToken,
            mediationDetailsMap,
            mediationEventListener
        )

        // If either the configuration or its debug settings are null, the gate is skipped and
        // verification goes on; only an explicit non-debug setting stops it here.
        AppHarbrManager.sdkConfiguration?.getDebug()?.let {
            if (!it.isDebug) {
                ErrorLogger.log("Custom Mediation Should Run Only On Debug")
                return VerificationStatus.DO_NOT_WAIT
            }
        }

        // A not-verify reason is reported as a BANNER ad and ends verification with DO_NOT_WAIT.
        if (handleNotVerified(adSdk, adNetworkView)) return VerificationStatus.DO_NOT_WAIT

        val bannerData = buildAdResponse(
            adNetworkView,
            ahAdId.orEmpty(),
            networkAdData
        ).also {
            it.setAdObject(networkAdData)
            // The publisher token is preferred, with ahPlacementToken as the fallback network key.
            it.setNetworkKey(pToken ?: ahPlacementToken)
            it.putDataFromMap(mediationDetailsMap, mediationParams, ahNetworkAdId, adSdk)
        }

        // The handler is kept in the inherited field so later calls can reach it.
        adNetworkHandler = AdNetworkRouter.resolveAdNetwork(createAdNetworkParams(adNetworkView, bannerData, mediationEventListener))
        adController = adNetworkHandler?.getAdInstance()
        adController?.onAdLoaded(adNetworkHandler?.getAdObject())
        // A missing handler, a missing instance or a null status all lead to DO_NOT_WAIT, which
        // keeps the non-null return type.
        return adController?.getVerificationStatus() ?: return VerificationStatus.DO_NOT_WAIT
    }

    private fun handleNotVerified(adSdk: AdSdk?, adNetworkView: Any?): Boolean {
        getNotVerifyReason(adSdk)?.let { reason ->
            mediationEventListener?.onAdNotVerified(
                adNetworkView,
                AdFormat.BANNER,
                reason,
                adSdk!!.id.toInt(),
                adSdk.name,
                System.currentTimeMillis()
            )

            return true
        }
        return false
    }

    override fun onAdDisplayed(
        adNetworkView: Any?,
        networkAdData: String?,
        adSdk: AdSdk?,
        ahAdId: String?,
        ahNetworkAdId: String?,
        ahPlacementToken: String?,
        pToken: String?,
        mediationDetailsMap: MutableMap<*, *>?,
        mediationEventListener: AdQualityListener?
    ) {
        super.onAdDisplayed(
            adNetworkView,
            networkAdData,
            adSdk,
            ahAdId,
            ahNetworkAdId,
            ahPlacementToken,
            pToken,
            mediationDetailsMap,
            mediationEventListener
        )
        adController?.onAdShown(adNetworkView)
    }

    fun buildAdResponse(view: Any?, unitId: String?, excludedData: Any?): AdPayload {
        // The payload always uses the CUSTOM SDK and the BANNER format, whatever SDK the caller
        // passed to verifyAd.
        return AdPayload(AdSdk.CUSTOM, view, AdFormat.BANNER, unitId)
    }

}
