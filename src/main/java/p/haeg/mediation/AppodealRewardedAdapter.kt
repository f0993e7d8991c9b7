/*
 * Verifies an Appodeal rewarded ad for the mediation layer and forwards its display event.
 * verifyAd runs the base verification and stops early with DO_NOT_WAIT when a not-verify reason
 * exists. Otherwise it builds MediatorExtraData and asks AdNetworkRouter for a network holder. The
 * holder's ad instance is kept in adEventHandler, so onAdDisplayed reaches a handler only after a
 * verifyAd call has found one.
 */
package p.haeg.mediation

import com.android.tools.r8.RecordTag
import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AppodealRewardedAdapter(mediationParams: MediationParams) :
    BaseAdapter(mediationParams) {

    /**
     * Holder resolved by the latest verifyAd call; null when routing found nothing.
     */
    private var adNetwork: AdInstanceHolder? = null
    private var adEventHandler: AdNetworkHandler? = null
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

        // Reports the reason and returns before any routing, so no holder or handler is set for
        // this ad.
        if (rejectIfUnverified(adNetworkSdk, adObject)) {
            return VerificationStatus.DO_NOT_WAIT
        }

        // A null mediation unit id is passed as an empty string.
        val verificationData = createVerifiedAd(
            adObject,
            mediationUnitId ?: "",
            adContent
        )
            .apply {
                this.adObject = adContent
                // Prefers the ad network's cid and falls back to the mediation cid; when both are
                // null the key stays null.
                networkKey = adNetworkCid ?: mediationCid
            }

        RecordTag.m(verificationData, extraData, mediationParams, adNetworkUnitId, adNetworkSdk)

        val adNetwork = AdNetworkRouter.instance.resolveAdNetwork(
            createAdNetworkParams(
                adObject,
                verificationData,
                mediationEvent
            )
        )
        // Assigned even when null, so a failed lookup drops a holder left by an earlier call.
        this.adNetwork = adNetwork

        if (adNetwork != null) {
            val eventHandler = adNetwork.getAdInstance()
            adEventHandler = eventHandler
            // The handler is told the ad loaded before its status is read; with no handler,
            // control falls to DO_NOT_WAIT below.
            eventHandler?.run {
                onAdLoaded(adNetwork.getAdObject())
                getVerificationStatus()
            }?.let { return it }
        }
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun rejectIfUnverified(
        adNetworkSdk: AdSdk,
        adObject: Any?,
    ): Boolean {
        // True exactly when a reason exists, and the listener callback runs only in that case.
        return getNotVerifyReason(adNetworkSdk)?.also {
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.REWARDED,
                it,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
        } != null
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

        // Does nothing when verifyAd stored no handler.
        adEventHandler?.onAdDisplayed(adObject)
    }

    private fun createVerifiedAd(
        view: Any?,
        unitId: String,
        excludedData: Any?
    ): MediatorExtraData = MediatorExtraData(
        AdSdk.APPODEAL,
        view,
        AdFormat.REWARDED,
        unitId
    )
}
