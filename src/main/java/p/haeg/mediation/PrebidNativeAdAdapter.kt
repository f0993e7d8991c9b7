/*
 * Adapts a Prebid native ad to the controller base. prepareAd builds PREBID/NATIVE mediator extras
 * and installs a PrebidNativeAdSerializer as jsonParser. It also wraps a new AdSession in a
 * WeakViewAdLoader and sets adCallback to a PrebidAdWrapper built on that loader. buildAdRequest
 * reads adCallback, which is the field prepareAd assigns.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import org.prebid.mobile.PrebidNativeAd

class PrebidNativeAdAdapter constructor(
    mediationParams: MediationParams
) : AdControllerBase<PrebidNativeAd>(mediationParams, null) {

    override fun buildAdRequest(nativeAd: PrebidNativeAd, extractedData: JSONObject?): AdConfig {
        // extractedData is ignored. The request uses only adIdentifier and the SDK that adCallback
        // reports.
        return AdConfig(adIdentifier, adCallback.getAdNetworkSdk())
    }

    override fun prepareAd(nativeAd: PrebidNativeAd) {
        val mediationExtras = MediatorExtraData(
            AdSdk.PREBID, nativeAd, AdFormat.NATIVE, adIdentifier
        )

        jsonParser = PrebidNativeAdSerializer()

        // Each call creates a new session with its own AdEventsBridge and an EventBus on the IO
        // scope.
        val adWrapper =
            WeakViewAdLoader(
                AdSession(
                    eventsBridge = AdEventsBridge(),
                    mediatorExtraData = mediationExtras,
                    inAppBidding = inAppBidding,
                    loadedAd = nativeAd,
                    eventBus = EventBus(AdScopes.getIoScope()),
                )
            )

        // The same extras and inAppBidding feed both the session and the wrapper.
        adCallback = PrebidAdWrapper(
            bidding = inAppBidding,
            dataExtractor = adWrapper,
            mediatorExtraData = mediationExtras,
            nativeFormatClass = VastType.NATIVE_AD,
        )
    }

    /**
     * No ad unit id is reported for Prebid native ads.
     */
    override fun getAdUnitId(): String? {
        return null
    }
}
