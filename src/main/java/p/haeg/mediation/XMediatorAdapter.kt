/*
 * Verifies XMediator-mediated banner ads and forwards display events. verifyAd lets the base class
 * run first, then returns DO_NOT_WAIT when getNotVerifyReason gives a reason, after reporting it
 * to the listener. Otherwise it builds MediatorExtraData, creates network params, asks
 * AdNetworkRouter for a handler, keeps that handler's ad instance in adController and returns its
 * verification status. onAdDisplayed relies on that stored controller, so display events reach the
 * network handler only after a verification that produced one.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class XMediatorAdapter(mediationParams: MediationParams) :
    BaseAdapter(mediationParams) {

    /**
     * Set only by verifyAd; stays null when the router returns no handler or the handler has no
     * instance.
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
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener?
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

        // A skipped ad never reaches the router and leaves adController as it was.
        return if (isNotVerified(adNetworkSdk, adObject)) {
            VerificationStatus.DO_NOT_WAIT
        } else {
            val mediatorExtraData =
                createMediatorData(adObject, mediationUnitId ?: "", adContent)
            mediatorExtraData.setAdObject(adContent)
            // The network creative id wins; the mediation one is used only when it is null.
            mediatorExtraData.setNetworkKey(adNetworkCid ?: mediationCid)
            mediatorExtraData.putDataFromMap(extraData, mediationParams, adNetworkUnitId, adNetworkSdk)
            val params = createAdNetworkParams(adObject, mediatorExtraData, mediationEvent)
            adNetworkHandler = AdNetworkRouter.instance.resolveAdNetwork(params)
            // The controller is told the ad loaded straight away, so it can compute its
            // verification status.
            adController = adNetworkHandler?.getAdInstance()
            adController?.onAdLoaded(adNetworkHandler?.getAdObject())
            // With no controller or no status, the result falls back to DO_NOT_WAIT.
            adController?.getVerificationStatus()
                ?: VerificationStatus.DO_NOT_WAIT
        }
    }

    fun isNotVerified(adNetworkSdk: AdSdk, adObject: Any?): Boolean {
        var notVerified = false
        // Any non-null reason counts as not verified; the listener gets the banner format, the
        // SDK's numeric id and name, and the current time in milliseconds.
        getNotVerifyReason(adNetworkSdk)?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.BANNER,
                it,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
            notVerified = true
        }
        return notVerified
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
        // Runs after the base class; a missing controller makes this a no-op.
        adController?.onAdDisplayed(adObject)
    }

    fun createMediatorData(
        view: Any?,
        unitId: String,
        excludedData: Any? = null
    ): MediatorExtraData {
        return MediatorExtraData(
            AdSdk.XMEDIATOR,
            view,
            AdFormat.BANNER,
            unitId
        )
    }
}
