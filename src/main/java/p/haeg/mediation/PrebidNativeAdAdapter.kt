/*
 * Adapts a Prebid native ad to the controller base. prepareAd sets up the parts for one ad:
 * mediator extras naming Prebid and the native format, a PrebidNativeAdSerializer as the JSON
 * parser, a PrebidDataExtractor over a new AdSession, and a PrebidAdWrapper as the ad callback.
 * The new AdSession has its own event bridge and an event bus on the IO scope. buildAdRequest uses
 * only the ad identifier and the ad info from the adCallback that prepareAd sets. getAdObject
 * returns null.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.prebid.mobile.PrebidNativeAd

class PrebidNativeAdAdapter constructor(
    mediationParams: MediationParams
) : AdControllerBase<PrebidNativeAd>(mediationParams, null) {

    /**
     * Both parameters go unused; the request is built from adIdentifier and the callback's ad
     * info.
     */
    override fun buildAdRequest(nativeAd: PrebidNativeAd, extractedData: JSONObject): AdConfig {
        return AdConfig(adIdentifier, adCallback.getAdInfo())
    }

    override fun prepareAd(nativeAd: PrebidNativeAd) {
        val mediationExtras = MediatorExtraData(
            AdSdk.PREBID, nativeAd, AdFormat.NATIVE, adIdentifier
        )

        jsonParser = PrebidNativeAdSerializer()

        // The same mediationExtras object goes to both the session and the wrapper, and
        // inAppBidding is shared as the wrapper's trackerMap.
        val adWrapper =
            PrebidDataExtractor(
                AdSession(
                    adEvents = AdEventsBridge(),
                    mediatorData = mediationExtras,
                    inAppBidding = inAppBidding,
                    loadedAd = nativeAd,
                    eventBus = EventBus(AdScopes.ioScope),
                )
            )

        adCallback = PrebidAdWrapper(
            trackerMap = inAppBidding,
            adWrapper = adWrapper,
            adExtraData = mediationExtras,
            adFormat = AdUnitType.NATIVE_AD,
        )
    }

    override fun getAdObject(): Any? {
        return null
    }
}
