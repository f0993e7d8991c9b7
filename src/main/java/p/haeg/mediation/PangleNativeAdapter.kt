/*
 * Prepares Pangle native ads. prepareAd picks a VAST or plain native type from the ad's media type
 * and builds the parser and the callback, which buildAdRequest then reads.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject

internal class PangleNativeAdapter(mediationParams: MediationParams) :
    AdControllerBase<PAGNativeAd>(mediationParams, null) {

    override fun prepareAd(nativeAd: PAGNativeAd) {
        val adType =
            if (nativeAd.nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
                VastType.NATIVE_VAST
            } else {
                VastType.NATIVE_AD
            }
        jsonParser = PagNativeAdExtractor()
        // The placement is the "tag_id" extra when it is a String; otherwise it is null.
        adCallback = PangleBannerAdapter(
            MediatorExtraData(
                AdSdk.PANGLE,
                nativeAd,
                AdFormat.NATIVE,
                nativeAd.mediaExtraInfo?.get("tag_id") as? String
            ), adType, AdFormat.NATIVE, PangleNativeJsonAdapter()
        )
    }

    override fun buildAdRequest(nativeAd: PAGNativeAd, extractedData: JSONObject?): AdConfig {
        // adCallback is assigned in prepareAd, so this relies on prepareAd having run for the ad
        // first.
        return AdConfig(
            nativeAd.mediaExtraInfo?.get("tag_id") as? String, adCallback.getAdNetworkSdk()
        )
    }

    override fun getAdUnitId(): Nothing? = null
}
