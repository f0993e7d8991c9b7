/*
 * Turns a BidMachine native ad into JSON for ad checks. parseFallback reads the ad's text, video
 * flag and image URLs straight from the ad, while parseAdData passes through JSON that an
 * AdDataHolder already holds.
 */
package p.haeg.mediation

import io.bidmachine.nativead.NativeAd

import org.json.JSONObject

class BidMachineNativeExtractor : JsonMapper {

    override fun parseFallback(ad: Any?): JSONObject? {
        val clazz = "io.bidmachine.nativead.NativeAd"
        // The class check runs first, so the is-check on the BidMachine type is reached only when
        // that SDK is present.
        if (AppUtils.classExists(clazz) && ad is NativeAd){
          return JSONObject().apply {
              put("title", ad.title)
              put("description", ad.description)
              put("action", ad.callToAction)
              put("has_video", ad.hasVideo())
              // The icon and image keys are left out when no remote URL exists.
              ad.icon?.remoteUrl?.let { iconUrl ->
                  put("icon", iconUrl)
              }
              ad.mainImage?.remoteUrl?.let { imageUrl ->
                  put("image", imageUrl)
              }
          }
        } else {
            return null
        }
    }

    override fun parseAdData(nativeAd: Any?, extractor: AdDataHolder<*>?): JSONObject? {
        val data = extractor?.getData()
        // A null holder or non-JSON data gives null.
        return if (data is JSONObject) {
            data
        } else {
            null
        }
    }
}
