/*
 * Turns a Google Mobile Ads NativeAd into a flat JSON object of its text assets, icon URI and
 * image URIs. parseAdData instead returns the holder's data, but only when that data already is a
 * JSONObject.
 */
package p.haeg.mediation

import com.google.android.gms.ads.nativead.NativeAd
import org.json.JSONObject

class NativeAdJsonExtractor : JsonMapper {

    override fun parseFallback(nativeAd: Any?): JSONObject? {

        // classExists is checked before the is-test, so NativeAd is only referenced when the
        // Google ads SDK is present. Any other object gives null.
        return if (AppUtils.classExists("com.google.android.gms.ads.nativead.NativeAd") && nativeAd is NativeAd) {
            buildNativeJson(nativeAd)
        } else {
            null
        }
    }

    fun buildNativeJson(nativeAd: NativeAd): JSONObject? {

        try {
            val json = JSONObject()

            // JSONObject.put with a null value removes the key, so assets the ad lacks are left
            // out rather than stored as null.
            json.put("icon", nativeAd.icon?.uri)
            json.put("advertiser", nativeAd.advertiser)
            json.put("body", nativeAd.body)
            json.put("callToActionText", nativeAd.callToAction)
            json.put("headline", nativeAd.headline)
            json.put("price", nativeAd.price)
            json.put("starRating", nativeAd.starRating)
            json.put("store", nativeAd.store)

            val images = nativeAd.images
            // Images are stored under their index, so two images become keys "0" and "1" beside
            // the named fields.
            for (i in images.indices) {
                json.put("$i", images[i].uri)
            }
            return json
        } catch (e: Exception) {
            ErrorLogger.log(e)
            return null
        }
    }

    override fun parseAdData(nativeAd: Any?, extractor: AdDataHolder<*>?): JSONObject? {
        val data = extractor?.getData()
        return if (data is JSONObject) data else null
    }
}
