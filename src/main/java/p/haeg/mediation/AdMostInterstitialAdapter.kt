/*
 * Verifies an AdMost interstitial on top of the shared base adapter. verifyAd runs base
 * verification first. If a not-verify reason exists, it reports it and answers DO_NOT_WAIT.
 * Otherwise it builds a payload, resolves a network handler, keeps that handler's ad instance as
 * adController, feeds it the loaded ad and returns its status. onAdDisplayed forwards the show to
 * adController, so a display that arrives before a successful verifyAd reaches only the base
 * class.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AdMostInterstitialAdapter(adParams: MediationParams) : BaseAdapter(adParams) {

    /**
     * Set only by verifyAd and read by onAdDisplayed; it stays null if handler resolution yields
     * nothing.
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
        // handleNotVerified reports through the adapter's mediationEventListener property, not
        // through the parameter passed here.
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

        if (handleNotVerified(adSdk, adNetworkView)) return VerificationStatus.DO_NOT_WAIT

        // A null ahAdId becomes an empty unit id; networkAdData is attached to the payload
        // separately through setAdObject.
        val bannerData = buildAdResponse(
            adNetworkView,
            ahAdId.orEmpty(),
            networkAdData
        ).also {
            it.setAdObject(networkAdData)
            // The publisher token wins; the AppHarbr placement token is used only when pToken is
            // null.
            it.setNetworkKey(pToken ?: ahPlacementToken)
            it.putDataFromMap(mediationDetailsMap, mediationParams, ahNetworkAdId, adSdk)
        }

        adNetworkHandler = AdNetworkRouter.resolveAdNetwork(createAdNetworkParams(adNetworkView, bannerData, mediationEventListener))
        adController = adNetworkHandler?.getAdInstance()
        // When no handler or no ad instance is resolved, the ad is released at once with
        // DO_NOT_WAIT.
        val controller = adController ?: return VerificationStatus.DO_NOT_WAIT
        controller.onAdLoaded(adNetworkHandler?.getAdObject())
        return controller.getVerificationStatus()
    }

    private fun handleNotVerified(adSdk: AdSdk?, adNetworkView: Any?): Boolean {
        // The report carries the INTERSTITIAL format, the SDK id as an Int, its name and the
        // current time in milliseconds.
        getNotVerifyReason(adSdk)?.let { reason ->
            mediationEventListener?.onAdNotVerified(
                adNetworkView,
                AdFormat.INTERSTITIAL,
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
        return AdPayload(AdSdk.ADMOST, view, AdFormat.INTERSTITIAL, unitId)
    }

}
