/*
 * Verifies and tracks Appodeal banner ads. verifyAd first defers to the base class. It then stops
 * early when a not-verify reason exists, or else builds an Appodeal banner payload, turns it into
 * AdNetworkParams and asks AdNetworkRouter for an ad holder. The holder's ad instance becomes
 * adListener, which gets onAdLoaded right away and supplies the verification status. onAdDisplayed
 * later reuses that adListener, so it reaches a listener only after verifyAd has set one.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AppodealBannerAdapter(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

    /**
     * Holder chosen by the router in verifyAd; its ad object is what the listener receives in
     * onAdLoaded.
     */
    private var mediationAdapter: AdInstanceHolder? = null

    override fun verifyAd(
        adObject: Any?,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData : Map<*, *>?,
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
        // A not-verified ad has already been reported inside shouldSkipAd, so no payload or router
        // lookup happens.
        if (shouldSkipAd(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }

        // A null mediation unit id becomes an empty string; createAdParams takes only the view and
        // unit id into the payload.
        val extractedParams = createAdParams(adObject, mediationUnitId ?: "", adContent).apply {
            setAdObject(adContent)
            // The network-side cid is preferred, with the mediation cid used only when it is null.
            setNetworkKey(adNetworkCid ?: mediationCid)
            RecordTag.m(this, extraData, mediationParams, adNetworkUnitId, adNetworkSdk)
        }

        val adapter: AdNetworkParams = createAdNetworkParams(
            adObject,
            extractedParams,
            mediationEvent
        )

        mediationAdapter = AdNetworkRouter.instance.resolveAdNetwork(adapter)
        adListener = mediationAdapter?.getAdInstance()

        val listener = adListener

        // When the router returns no holder or the holder has no instance, result stays null and
        // the method answers DO_NOT_WAIT.
        val result = if (listener != null) {
            listener.onAdLoaded(mediationAdapter?.getAdObject())
            listener.getVerificationStatus()
        } else null

        return result ?: VerificationStatus.DO_NOT_WAIT
    }

    /**
     * Returns true exactly when getNotVerifyReason gives a reason, even if mediationEventListener
     * is null and nothing is reported; the SDK id is passed through toInt().
     */
    fun shouldSkipAd(adNetworkSdk: AdSdk, adObject: Any?): Boolean {
        return getNotVerifyReason(adNetworkSdk)?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.BANNER,
                it,
                adNetworkSdk.getId().toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
            true
        } == true
    }

    override fun onAdDisplayed(
        adObject: Any?,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData:Map<*, *>?,
        displayMediationEvent: AdQualityListener?
    ) {
        super.onAdDisplayed(adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, displayMediationEvent)
        // Reaches a listener only if an earlier verifyAd call stored one.
        adListener?.onAdShown(adObject)
    }

    fun createAdParams(view: Any?, unitId: String?, excludedData : Any?) : AdPayload2 {
        return AdPayload2(AdSdk.APPODEAL, view, AdFormat.BANNER, unitId)
    }
}
