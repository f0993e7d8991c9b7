/*
 * Prepares a MAX native ad for checking. It builds an AdPayload from the ad's ids and size, works
 * out the adapter class, and asks AdNetworkRouter to resolve a controller. When that controller
 * has a handle, the handle's JSON parser and callback replace the current ones, and buildAdRequest
 * later uses that callback's config.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import org.json.JSONObject

internal class MaxNativeAdapter(mediationParams: MediationParams) :
    AdControllerBase<MaxAd>(mediationParams, null) {


    override fun prepareAd(nativeAd: MaxAd) {
        val adPayload = AdPayload(
            AdSdk.MAX, nativeAd, AdFormat.NATIVE, nativeAd.adUnitId
        )

        adPayload.networkKey = nativeAd.creativeId
        adPayload.instanceId = nativeAd.adUnitId
        adPayload.adSize = NativeAdHelper.getSize(nativeAd)

        // When an adapter is present, the payload bundle's "adapter_class" entry is used, with
        // NativeAdHelper as the fallback when the bundle or the entry is null.
        val adapterClass =
            if (adapter != null)
                adPayload
                    .bundle
                    ?.getString("adapter_class")
                    ?: NativeAdHelper.getAdapterClass(nativeAd)
            else
                NativeAdHelper.getAdapterClass(nativeAd)

        adController = AdNetworkRouter.instance.resolveAdNetwork(
            createAdController(nativeAd, adPayload, adapterClass)
        )

        // When isAdRequestMissing returns true, the method stops before reading the handle, so
        // jsonParser and adCallback keep their previous values.
        if (isAdRequestMissing(adController, adapterClass)) return

        adController?.getAdHandle()?.also {
            jsonParser = it.getJsonParser()
            adCallback = it.getAdCallback()
        }
    }

    /**
     * extractedData is ignored; only the ad unit id and the current callback's config go into the
     * request.
     */
    override fun buildAdRequest(nativeAd: MaxAd, extractedData: JSONObject?): AdConfig {
        return AdConfig(nativeAd.adUnitId, adCallback.getCallbackConfig())
    }

    override fun getNullView(): Any? {
        return null
    }
}
