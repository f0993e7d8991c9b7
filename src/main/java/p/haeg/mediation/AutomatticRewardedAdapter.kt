/*
 * Verifies an Automattic rewarded ad on top of the shared base adapter. verifyAd calls base
 * verification first. If a not-verify reason exists, it reports it and answers DO_NOT_WAIT.
 * Otherwise it builds a payload, resolves a network handler and keeps that handler's ad instance
 * as adController. It then hands the instance the loaded ad object and returns its verification
 * status. onAdDisplayed later forwards the show only if that controller exists.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AutomatticRewardedAdapter(adParams: MediationParams) : BaseAdapter(adParams) {

    /**
     * Filled in by verifyAd; until then, display events go only to the base class.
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
    ): VerificationStatus? {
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

        // The ad is not tracked further once a not-verify reason is reported.
        if (handleNotVerified(adSdk, adNetworkView)) return VerificationStatus.DO_NOT_WAIT

        val bannerData = buildAdResponse(
            adNetworkView,
            ahAdId.orEmpty(),
            networkAdData
        ).also {
            it.setAdObject(networkAdData)
            // pToken is used when present; otherwise ahPlacementToken becomes the network key.
            it.setNetworkKey(pToken ?: ahPlacementToken)
            it.putDataFromMap(mediationDetailsMap, mediationParams, ahNetworkAdId, adSdk)
        }

        adNetworkHandler = AdNetworkRouter.resolveAdNetwork(createAdNetworkParams(adNetworkView, bannerData, mediationEventListener))
        // A missing handler ends verification with DO_NOT_WAIT before any controller is touched.
        val handler = adNetworkHandler ?: return VerificationStatus.DO_NOT_WAIT
        adController = handler.getAdInstance()
        adController?.onAdLoaded(handler.getAdObject())
        // A null controller or a null status both fall back to DO_NOT_WAIT, so the caller never
        // receives null from this path.
        return adController?.getVerificationStatus() ?: VerificationStatus.DO_NOT_WAIT
    }

    private fun handleNotVerified(adSdk: AdSdk?, adNetworkView: Any?): Boolean {
        // The report is sent as a REWARDED ad, with the SDK id as an Int, its name and the current
        // time in milliseconds.
        getNotVerifyReason(adSdk)?.let { reason ->
            mediationEventListener?.onAdNotVerified(
                adNetworkView,
                AdFormat.REWARDED,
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
        return AdPayload(AdSdk.AUTOMATTIC, view, AdFormat.REWARDED, unitId)
    }

}
