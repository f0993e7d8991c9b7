/*
 * Turns an AppLovin MAX ad into JSON in two ways. parseFallback copies fields from the MaxAd and
 * its native ad. parseAdData takes JSON already extracted elsewhere and makes sure its native
 * payload sits under ortb_response.value.native.
 */
package p.haeg.mediation

import com.applovin.mediation.MaxAd
import org.json.JSONObject

internal class MaxAdJsonMapper : JsonMapper {

    override fun parseFallback(nativeAd: Any): JSONObject {
        val obj = JSONObject()
        // Any other object yields an empty JSONObject.
        if (nativeAd is MaxAd) {
            nativeAd.nativeAd?.let { mNativeAd ->
                mNativeAd.icon?.let { obj.put("icon", it.uri) }
                // With org.json, putting a null value removes the key, so null text fields are
                // simply absent.
                obj.put("advertiser", mNativeAd.advertiser)
                obj.put("body", mNativeAd.body)
                obj.put("callToActionText", mNativeAd.callToAction)
                obj.put(
                    "mediaContentAspectRatio",
                    mNativeAd.mediaContentAspectRatio
                )
                obj.put("title", mNativeAd.title)
            }
            nativeAd.dspName?.let { obj.put("dspName", it) }
            nativeAd.dspId?.let { obj.put("dspId", it) }
            nativeAd.networkName?.let { obj.put("networkName", it) }
            nativeAd.networkPlacement?.let { obj.put("networkPlacement", it) }
            nativeAd.placement?.let { obj.put("placement", it) }
            obj.put("revenue", nativeAd.revenue)
            nativeAd.revenuePrecision?.let { obj.put("revenuePrecision", it) }
            nativeAd.adReviewCreativeId?.let { obj.put("adReviewCreativeId", it) }
            // Written as width x height; for example, 320 and 50 give "320x50".
            nativeAd.size.let { obj.put("size", "${it.width}x${it.height}") }
        }
        return obj
    }

    override fun parseAdData(
        nativeAd: Any,
        extractor: AdDataHolder<*>?
    ): JSONObject? {
        // If the extractor is missing or its data is not a JSONObject, the result is null rather
        // than the fallback.
        return extractor?.data?.takeIf { it is JSONObject }?.let {
            putAtNativePath(it as JSONObject)
        }
    }

    private fun putAtNativePath(data: JSONObject): JSONObject {
        try {
            val targetPath = "ortb_response.value.native"
            val pathKeys = targetPath.split(".")
            var temp = data

            // A key that exists moves temp one level down. A missing non-final key leaves temp
            // where it is, so the next key is looked up at the same level.
            for ((index, key) in pathKeys.withIndex()) {
                when {
                    temp.has(key) -> temp = temp.getJSONObject(key)
                    // Reached when native is missing. The object found at value is wrapped in
                    // place, so {ortb_response:{value:{assets:[]}}} becomes
                    // {ortb_response:{value:{native:{assets:[]}}}}.
                    index == pathKeys.lastIndex -> {
                        val structKey = pathKeys[0]
                        val valueKey = pathKeys[1]
                        val nativeKey = pathKeys[2]
                        data.getJSONObject(structKey)
                            .put(valueKey, JSONObject().put(nativeKey, temp))

                        return data
                    }

                    else -> {}
                }
            }
        } catch (e: Exception) {
            // A JSONException, such as ortb_response being absent or not an object, is logged, and
            // data is returned as it stands.
            ErrorLogger.log(e)
        }
        return data
    }

}
