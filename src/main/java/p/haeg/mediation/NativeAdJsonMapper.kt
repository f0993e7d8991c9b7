/*
 * Converts a myTarget NativeAd's banner fields into a JSONObject for fallback parsing. Otherwise
 * it reuses JSON that an AdDataHolder has already extracted.
 */
package p.haeg.mediation

import com.my.target.nativeads.NativeAd
import org.json.JSONObject

class NativeAdJsonMapper : JsonMapper {
    override fun parseFallback(nativeAd: Any?): JSONObject {
        // Input that is not a NativeAd, or one with a null banner, yields an empty JSONObject. The
        // icon and image keys are added only for non-blank URLs, so they can be absent.
        return JSONObject().apply {
            (nativeAd as? NativeAd)?.banner?.also { banner ->
                put("description", banner.description)
                put("category", banner.category)
                put("domain", banner.domain)
                put("action_text", banner.ctaText)
                put("title", banner.title)
                put("has_video", banner.hasVideo())
                (banner.icon?.url)?.takeIf { it.isNotBlank() }?.let { put("icon", it) }
                (banner.image?.url)?.takeIf { it.isNotBlank() }?.let { put("image", it) }
            }
        }
    }

    override fun parseAdData(nativeAd: Any?, extractor: AdDataHolder<*>?): JSONObject? {
        // Returns null when the extractor is null or its data is not a JSONObject.
        return extractor?.data as? JSONObject
    }
}
