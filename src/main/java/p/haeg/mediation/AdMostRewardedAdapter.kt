/*
 * Verifies a rewarded ad from AdSdk.ADMOST and later hands the displayed ad to the same handler.
 * verifyAd builds a MediatorExtraData, resolves an ad-network handler from it through
 * AdNetworkRouter and keeps that handler's listener in adListener. notifyDisplayed passes the
 * shown ad object to that stored listener, so it only has an effect after verifyAd has reached a
 * handler.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AdMostRewardedAdapter(
    mediationParams: MediationParams,
) : BaseAdapter(mediationParams) {

    override fun createAdInfo(
        view: Any?, // admost rewarded
        unitId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        return MediatorExtraData(
            AdSdk.ADMOST,
            view,
            AdFormat.REWARDED,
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
        extraData: Map<String?, Any?>?,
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

        // When getReason yields a reason, the ad is reported as not verified and no handler is
        // resolved. adListener then keeps whatever value it had before.
        if (checkNotVerifiable(adNetworkSdk, adObject)) return VerificationStatus.DO_NOT_WAIT

        val adInfo = createAdInfo(adObject, mediationUnitId ?: "", adContent)
        adInfo.setAdObject(adContent)
        // The network's creative id wins. For example, a null adNetworkCid with mediationCid "m1"
        // gives the key "m1", and both null give a null key.
        val key = adNetworkCid ?: mediationCid

        adInfo.setNetworkKey(key)
        adInfo.setExtraKeys(extraData, tag, adNetworkUnitId, adNetworkSdk)

        adNetworkHandler =
            AdNetworkRouter.resolveAdNetwork(createNetworkParams(adObject, adInfo, mediationEvent))

        // Falls back to DO_NOT_WAIT when there is no handler, when the handler has no listener, or
        // when the listener's verificationStatus is null. adListener is replaced even by a null
        // listener.
        return adNetworkHandler?.let { handler ->
            handler.getListener()
                .also { adListener = it }
                ?.also { it.onAdLoaded(handler.getLoadedAd()) }
                ?.verificationStatus
        } ?: VerificationStatus.DO_NOT_WAIT
    }

    private fun checkNotVerifiable(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        // Returns true as soon as getReason gives a non-null reason, even when mediationEvent is
        // null and no report is sent; a null reason lets verification go on.
        return getReason(adNetworkSdk)?.let { reason ->
            this@AdMostRewardedAdapter.mediationEvent?.onAdNotVerified(
                adObject,
                AdFormat.REWARDED,
                reason,
                adNetworkSdk.id.toInt(),
                adNetworkSdk.getName(),
                System.currentTimeMillis()
            )
            true
        } ?: false
    }

    override fun notifyDisplayed(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: Map<String?, Any?>?,
        displayMediationEvent: AdQualityListener
    ) {
        super.notifyDisplayed(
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
        adListener?.setAdData(adObject)
    }
}
