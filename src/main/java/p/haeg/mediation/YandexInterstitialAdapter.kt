/*
 * Checks Yandex interstitial ads under direct mediation. verifyAd first runs the base logic, then
 * returns DO_NOT_WAIT if the network has a not-verify reason, which is also reported to the
 * mediation event listener. Otherwise it builds an interstitial payload and asks AdNetworkRouter
 * for a network instance. If one is found, it signals the load and returns that instance's
 * verification status. onAdDisplayed forwards the show to the same instance, so it only has an
 * effect after verifyAd has resolved one.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class YandexInterstitialAdapter(mediationParams: MediationParams) : BaseAdapter(mediationParams) {

    private var instanceHolder: AdInstanceHolder? = null
    private var listener: AdNetworkHandler? = null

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
        if (isBlocked(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT
        // A null mediation unit id becomes an empty string, and the payload's adObject is then
        // replaced by the ad content string.
        val adPayload: AdPayload = buildAdPayload(adObject, mediationUnitId ?: "", adContent)
        adPayload.adObject = adContent
        // The network's own creative id takes priority; the mediation one is used only when it is
        // null.
        adPayload.networkKey = adNetworkCid ?: mediationCid
        RecordTag.m(adPayload, extraData, mediationParams, adNetworkUnitId, adNetworkSdk)
        instanceHolder =
            AdNetworkRouter.instance.resolveAdNetwork(
                createAdNetworkParams(
                    adObject,
                    adPayload,
                    mediationEvent
                )
            )
        // Kept for onAdDisplayed; stays null when the router returns no holder.
        listener = instanceHolder?.adInstance
        listener?.let {
            it.onAdLoaded(instanceHolder?.adObject)
            return it.verificationStatus
        }
        // Without a resolved instance the caller is told not to wait.
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun isBlocked(
        adNetworkSdk: AdSdk,
        adObject: Any?
    ): Boolean {
        // Any non-null reason counts as blocked, and it is reported with the network's numeric id,
        // name and the current time.
        val adNotVerifyReason: DirectMediationAdNotVerifyReason? = getNotVerifyReason(adNetworkSdk)
        adNotVerifyReason?.let {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.INTERSTITIAL,
                adNotVerifyReason,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis(),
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
        listener?.onAdShown(adObject)
    }

    /**
     * The payload is always tagged YANDEX and INTERSTITIAL, whatever view is passed.
     */
    fun buildAdPayload(view: Any?, unitId: String?, excludedData: Any?): AdPayload {
        return AdPayload(
            AdSdk.YANDEX,
            view,
            AdFormat.INTERSTITIAL,
            unitId
        )
    }
}
