/*
 * Handles AppLovin MAX native ads. prepareAd builds an AdPayload2 from the MaxAd, works out the
 * adapter class name and asks AdNetworkRouter for a matching controller. It then copies that
 * controller handle's jsonParser and adCallback. buildAdRequest depends on the adCallback set
 * here, so prepareAd has to run first.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.mediation.MaxAd
import org.json.JSONObject

internal class MaxNativeAdapter(mediationParams: MediationParams) :
    AdControllerBase<MaxAd>(mediationParams, null) {


    override fun prepareAd(nativeAd: MaxAd) {
        val adPayload = AdPayload2(
            AdSdk.MAX, nativeAd, AdFormat.NATIVE, nativeAd.adUnitId
        )

        adPayload.networkKey = nativeAd.creativeId
        adPayload.instanceId = nativeAd.adUnitId
        adPayload.adSize = NativeAdHelper.getSize(nativeAd)

        // The bundle's "adapter_class" entry wins. AdUtils supplies the name when there is no
        // bundle or when the bundle lacks that key.
        val adapterClass =
            if (adPayload.bundle != null)
                adPayload
                    .bundle
                    ?.getString("adapter_class")
                    ?: AdUtils.getAdapterClassName(nativeAd)
            else
                AdUtils.getAdapterClassName(nativeAd)

        adRequest = AdNetworkRouter.resolveAdNetwork(
            createAdController(nativeAd, adPayload, adapterClass)
        )

        // When no usable request was resolved, the method returns early and jsonParser and
        // adCallback keep their previous values.
        if (isRequestMissing(adRequest, adapterClass)) return

        adRequest?.getAdHandle()?.also {
            jsonParser = it.jsonParser
            adCallback = it.adCallback
        }
    }

    /**
     * extractedData is ignored. The request carries only the ad unit id and the data holder from
     * adCallback.
     */
    override fun buildAdRequest(nativeAd: MaxAd, extractedData: JSONObject?): AdConfig {
        return AdConfig(nativeAd.adUnitId, adCallback.getDataHolder())
    }

    /**
     * The adapter reports no ad unit id here, even though the payload and the request use
     * nativeAd.adUnitId.
     */
    override fun getAdUnitId(): Nothing? {
        return null
    }
}
