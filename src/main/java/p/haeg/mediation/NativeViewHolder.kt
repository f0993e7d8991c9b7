/*
 * Turns a Vungle native ad into a JSON object holding its text fields and star rating, or returns
 * JSON data that an extractor already holds.
 */
package p.haeg.mediation

import com.vungle.ads.NativeAd
import org.json.JSONException
import org.json.JSONObject

internal class NativeViewHolder : JsonMapper {

    @Throws(JSONException::class)
    override fun parseFallback(nativeAd: Any?): JSONObject? {
        var nativeAdObject: JSONObject? = null
        // Returns null when the Vungle class is absent. It returns an empty object when the class
        // exists but the argument is not a NativeAd.
        if (AppUtils.classExists("com.vungle.ads.NativeAd")) {
            nativeAdObject = JSONObject()
            (nativeAd as? NativeAd)?.let {
                nativeAdObject.put(
                    "description", it.adBodyText
                )
                nativeAdObject.put(
                    "title", it.adTitle
                )
                nativeAdObject.put(
                    "action_text", it.adCallToActionText
                )
                nativeAdObject.put(
                    "ad_start_rating", it.adStarRating
                )
                nativeAdObject.put(
                    "sponsored_text", it.adSponsoredText
                )
            }
        }

        return nativeAdObject
    }

    override fun parseAdData(nativeAd: Any?, extractor: AdDataHolder<*>?): JSONObject? {
        // Yields null unless the extractor's data is already a JSONObject. The ad argument is not
        // read.
        return extractor?.getData() as? JSONObject

    }
}
