/*
 * Verifies ads from a custom mediation in debug setups. verifyAd calls the base first, then stops
 * on a non-debug config or a not-verified reason. Otherwise it builds rewarded-format extra data
 * and asks AdNetworkRouter for a handler. The handler's listener is kept in adListener so that
 * onAdDisplayed can forward the display to it later, which means verifyAd must run before
 * onAdDisplayed for that forward to happen.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class CustomMediationVerifier(mediationParams: MediationParams) :
    BaseAdapter(mediationParams) {

    override fun verifyAd(
        impressionTarget: Any,
        dataOrUrl: String?,
        networkSdk: AdSdk,
        mediationUnitId: String?,
        innerUnitId: String?,
        mediationCreativeId: String?,
        innerCreativeId: String?,
        extraData: Map<*, *>?,
        mediationEvent: MediationEventListener?
    ): VerificationStatus? {
        super.verifyAd(
            impressionTarget, dataOrUrl, networkSdk, mediationUnitId, innerUnitId,
            mediationCreativeId, innerCreativeId, extraData, mediationEvent
        )

        val config = AppHarbrManager.instance.sdkConfiguration
        // A null config or a null c() is not equal to false, so verification continues. Only an
        // explicit non-debug config stops here.
        if (config?.c()?.isDebug() == false) {
            ErrorLogger.logError("Custom Mediation Should Run Only On Debug")
            return VerificationStatus.DO_NOT_WAIT
        }
        if (rejectIfNotVerified(networkSdk, impressionTarget)) return VerificationStatus.DO_NOT_WAIT
        // A null mediation unit id becomes an empty placement name.
        val mediatorExtraData = buildCustomAdData(
            impressionTarget, mediationUnitId ?: "", dataOrUrl
        ).apply {
            adObject = dataOrUrl
            // The inner creative id wins; the mediation creative id is used only when the inner
            // one is null.
            networkKey = innerCreativeId ?: mediationCreativeId
            putDataFromMap(
                extraData,
                mediationParams,
                innerUnitId,
                networkSdk
            )
        }

        val adNetwork = AdNetworkRouter.resolveAdNetwork(
            createAdNetworkParams(
                impressionTarget,
                mediatorExtraData,
                mediationEvent
            )
        )
        adNetworkHandler = adNetwork
        if (adNetwork != null) {
            val listener = adNetwork.adInstance
            adListener = listener
            listener?.onAdLoaded(adNetwork.adObject)
            // Returns the listener's own status when it has one. Otherwise it falls through to
            // DO_NOT_WAIT, which also happens when no handler resolved.
            listener?.verificationStatus?.let { return it }
        }
        return VerificationStatus.DO_NOT_WAIT
    }

    private fun rejectIfNotVerified(
        networkSdk: AdSdk,
        target: Any
    ): Boolean {
        // When getNotVerifyReason gives no reason, the ad may proceed. Otherwise the event
        // listener is told, with the rewarded format and the current time, and returning true
        // stops verification.
        val reason: DirectMediationAdNotVerifyReason = getNotVerifyReason(networkSdk) ?: return false
        mediationEventListener?.onAdNotVerified(
            target,
            AdFormat.REWARDED,
            reason,
            networkSdk.id,
            networkSdk.name,
            System.currentTimeMillis()
        )
        return true
    }

    override fun onAdDisplayed(
        impressionTarget: Any,
        dataOrUrl: String?,
        networkSdk: AdSdk,
        mediationUnitId: String?,
        innerUnitId: String?,
        mediationCreativeId: String?,
        innerCreativeId: String?,
        extraData: Map<*, *>?,
        displayMediationEvent: AdQualityListener?
    ) {
        super.onAdDisplayed(
            impressionTarget, dataOrUrl, networkSdk, mediationUnitId, innerUnitId,
            mediationCreativeId, innerCreativeId, extraData, displayMediationEvent
        )
        adListener?.onAdDisplayed(impressionTarget)
    }

    fun buildCustomAdData(view: Any, placementId: String, creativeId: String?) =
        MediatorExtraData(AdSdk.CUSTOM, view, AdFormat.REWARDED, placementId)
}
