/*
 * Turns a Prebid native ad into a flat JSON object for the fallback path. Any other object gives
 * null. parseAdData only passes on extractor data that is already a JSONObject.
 */
package p.haeg.mediation

import org.json.JSONObject
import org.prebid.mobile.NativeImage
import org.prebid.mobile.PrebidNativeAd

class PrebidNativeAdSerializer : JsonMapper {

    override fun parseFallback(nativeAd: Any): JSONObject? {
        return when (nativeAd) {
            is PrebidNativeAd -> serializePrebidAd(nativeAd)
            else -> null
        }
    }

    fun serializePrebidAd(nativeAd: PrebidNativeAd): JSONObject? {
        return try {
            JSONObject().apply {
                put("icon", nativeAd.iconUrl)
                put("title", nativeAd.title)
                put("body", nativeAd.sponsoredBy)
                put("callToActionText", nativeAd.callToAction)
                put("description", nativeAd.description)
                put("imageUrl", nativeAd.imageUrl)

                val images = nativeAd.images
                // Image urls are keyed by index, "0", "1" and so on. An element that is not a
                // NativeImage throws, and the whole result becomes null.
                for (i in images.indices) {
                    put(i.toString(), (images[i] as NativeImage).url)
                }
            }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            null
        }
    }

    override fun parseAdData(nativeAd: Any, extractor: AdDataHolder<*>?): JSONObject? {
        // A null extractor, or data that is not a JSONObject, gives null.
        return extractor?.let { it.getData() as? JSONObject }
    }
}
