/*
 * Maps a Bigo native ad to JSON. parseFallback builds the object directly from the ad's public
 * getters, but only when the Bigo class is on the classpath. parseAdData ignores the ad and
 * returns whatever JSONObject a data holder has already extracted.
 */
package p.haeg.mediation

import org.json.JSONObject
import sg.bigo.ads.api.NativeAd

class BigoNativeDataExtractor : JsonMapper {
    override fun parseFallback(ad: Any): JSONObject? {
        // Short-circuit order matters: the NativeAd type check runs only after the class is
        // confirmed present; otherwise the result is null.
        if (AppUtils.classExists("sg.bigo.ads.api.NativeAd") && ad is NativeAd) {
            return JSONObject().apply {
                put("title", ad.title)
                put("description", ad.description)
                put("action", ad.callToAction)
                // The "type" key is left out entirely when the creative type is null.
                ad.creativeType?.name?.let {
                    put("type", it)
                }
                put("advertiser", ad.advertiser)
                put("warning", ad.warning)
                put("hasIcon", ad.hasIcon())
                // This key is only ever written as true; a missing key means there is no video
                // controller.
                if (ad.videoController != null) {
                    put("has_video_controller", true)
                }
            }
        }
        return null
    }

    override fun parseAdData(nativeAd: Any, extractor: AdDataHolder<*>?): JSONObject? {
        // Null when there is no extractor or its data is not a JSONObject.
        return extractor?.data as? JSONObject
    }
}
