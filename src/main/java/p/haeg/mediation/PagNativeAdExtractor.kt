/*
 * Builds JSON for a PAG native ad, either by copying the ad data's visible fields or by reusing
 * data the extractor already holds as a JSONObject.
 */
package p.haeg.mediation

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import org.json.JSONObject

internal class PagNativeAdExtractor() : JsonMapper {
    /**
     * Yields null when the object is not a PAGNativeAd or has no nativeAdData.
     */
    override fun parseFallback(nativeAd: Any?) = (nativeAd as? PAGNativeAd)?.nativeAdData?.run {
        JSONObject().apply {
            put("icon", icon.imageUrl)
            put("description", description)
            put("title", title)
            put("buttonText", buttonText)
            put("mediaType", mediaType.name)
        }
    }

    override fun parseAdData(nativeAd: Any, extractor: AdDataHolder<*>?): JSONObject? {
        return extractor?.data as? JSONObject
    }
}
