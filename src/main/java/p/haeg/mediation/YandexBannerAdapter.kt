/*
 * Verifies Yandex banners. verifyAd calls the base first. If getNotVerifyReason gives a reason, it
 * reports the ad as not verified and returns DO_NOT_WAIT. Otherwise it builds a banner payload,
 * fills it from extraData and routes it through AdNetworkRouter. The resolved instance becomes
 * adListener, gets onAdLoaded, and its verification status is returned. onAdDisplayed forwards the
 * show to that adListener, so it only reaches an instance after a verifyAd that resolved one.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class YandexBannerAdapter(mediationParams: MediationParams): BaseAdapter(mediationParams) {

    private var adInstanceHolder: AdInstanceHolder? = null

    override fun verifyAd(
        adObject: Any,
        adContent: String?,
        adNetworkSdk: AdSdk,
        mediationUnitId: String?,
        adNetworkUnitId: String?,
        mediationCid: String?,
        adNetworkCid: String?,
        extraData: MutableMap<*, *>?,
        mediationEvent: MediationEventListener?
    ): VerificationStatus? {
        super.verifyAd(adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, mediationEvent)

        if (isNotVerifiable(adNetworkSdk, adObject)) { return VerificationStatus.DO_NOT_WAIT }

        // A null mediation unit id becomes an empty unit id.
        val payload = createAdInfo(adObject, mediationUnitId ?: "", adContent).apply {
            // The payload's adObject is replaced by the adContent string, in place of the view
            // passed to createAdInfo.
            this.adObject = adContent
            // The network cid wins over the mediation cid.
            this.networkKey = adNetworkCid ?: mediationCid
        }
        payload.putDataFromMap(extraData, mediationParams, adNetworkUnitId, adNetworkSdk)
        val adNetworkParams = createAdNetworkParams(adObject, payload, mediationEvent)
        // Each verifyAd replaces the held instance.
        adInstanceHolder = AdNetworkRouter.instance.resolveAdNetwork(adNetworkParams)
        adListener = adInstanceHolder?.adInstance
        // No holder or no instance gives DO_NOT_WAIT.
        return adInstanceHolder?.adInstance?.also {
            it.onAdLoaded(adInstanceHolder?.adObject)
        }?.verificationStatus ?: VerificationStatus.DO_NOT_WAIT
    }

    fun isNotVerifiable(adNetworkSdk: AdSdk, adObject: Any): Boolean {
        // Returns true whenever a reason exists, even if there is no listener to tell.
        return getNotVerifyReason(adNetworkSdk)?.let { reason ->
            mediationEventListener?.onAdNotVerified(
                adObject,
                AdFormat.BANNER,
                reason,
                adNetworkSdk.id,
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
        extraData: MutableMap<*, *>?,
        displayMediationEvent: AdQualityListener?
    ) {
        super.onAdDisplayed(adObject, adContent, adNetworkSdk, mediationUnitId, adNetworkUnitId, mediationCid, adNetworkCid, extraData, displayMediationEvent)
        // adListener is set only by verifyAd; before that, nothing is forwarded.
        adListener?.onAdShown(adObject)
    }

    fun createAdInfo(view: Any, unitId: String?, excludedData: Any?): AdPayload2 {
        return AdPayload2(AdSdk.YANDEX, view, AdFormat.BANNER, unitId)
    }
}
