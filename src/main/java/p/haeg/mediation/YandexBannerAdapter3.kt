/*
 * Extracts markup from a Yandex BannerAdView held by a weak reference, trying a native structure
 * first and an MRAID string second. extractData stores either a JSONObject built by parseNativeAd
 * with type NORMAL, or the raw string with type MRAID. The getters report that data, its media
 * type and, for NORMAL only, a native banner format type. clearData resets both fields, so the
 * next extractData call looks again.
 */
package p.haeg.mediation

import com.yandex.mobile.ads.banner.BannerAdView
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class YandexBannerAdapter3(
    private val config: YandexConfig
) : AdDataProcessor<Any>() {

    private var creativeId: String = ""
    private var markup: Any? = null
    private var adType: AdMediaType = AdMediaType.UNKNOWN

    override fun release() {}

    override fun extractData(adView: WeakReference<Any>) {
        // Stored markup makes later calls do nothing until clearData runs.
        if (markup != null) return

        // The class check comes before the BannerAdView cast, so the type is only touched when the
        // Yandex SDK is present.
        if (!AppUtils.classExists("com.yandex.mobile.ads.banner.BannerAdView")) {
            return
        }
        (adView.get() as? BannerAdView)?.let { bannerAdView ->
            config.getNetworkDetails()?.let { nativeAd ->
                AdDataProvider.getMarkupAsString(
                    ReflectionId.YANDEX_BANNER_STRUCTURE_DATA,
                    bannerAdView, nativeAd.key, nativeAd.md
                )?.primary?.let {
                    adType = AdMediaType.NORMAL
                    markup = parseNativeAd(it)
                }
            }

            // The MRAID lookup runs only if the native lookup gave nothing.
            if (markup == null) {
                config.getBannerDetails()?.let { bannerTemplate ->
                    markup = AdDataProvider.getMarkupAsString(
                        ReflectionId.YANDEX_BANNER_DATA,
                        bannerAdView, bannerTemplate.key, bannerTemplate.md
                    )?.primary?.let {
                        // The MRAID string becomes the markup and adType records the MRAID result.
                        adType = AdMediaType.MRAID
                        it
                    }
                }
            }

        }
    }

    fun parseNativeAd(jsonString: String): JSONObject {
        val jsonObject = JSONObject(jsonString)
        val result = JSONObject()

        val native = jsonObject.optJSONObject("native")
        val ads = native?.optJSONArray("ads")
        // Input must be valid JSON with a native.ads array whose first element is an object;
        // otherwise an exception is thrown to the caller. Only ads[0] is read.
        val adObject = ads?.get(0) as JSONObject

        // Extract assets
        val assets = adObject.optJSONArray("assets")

        assets?.let {
            for (i in 0 until it.length()) {
                val asset = it.optJSONObject(i) ?: continue
                // Maps title to title, body to description, and an image inside a media value to
                // image, imageW and imageH. Other names are ignored, and a title or body without a
                // value throws.
                when (asset.optString("name")) {
                    "title" -> {
                        result.put("title", asset.getString("value"))
                    }

                    "body" -> {
                        result.put("description", asset.getString("value"))
                    }

                    "media" -> {
                        val mediaValue = asset.optJSONObject("value")
                        val image = mediaValue?.optJSONObject("image")
                        if (image != null) {
                            result.put("image", image.optString("url"))
                            // opt gives null for a missing w or h, and putting null leaves that
                            // key out.
                            result.put("imageW", image.opt("w"))
                            result.put("imageH", image.opt("h"))
                        }
                    }
                }
            }
        }

        // Extract link
        val link = adObject.optJSONObject("link")
        if (link != null) {
            // A link object without a url gives landing_page as an empty string.
            result.put("landing_page", link.optString("url"))
        }

        return result
    }

    override fun getMediaType(): AdMediaType {
        return adType
    }

    override fun getAdFormatType(): VastType? {
        // Only parsed native markup reports NATIVE_BANNER_AD; MRAID and UNKNOWN report null.
        return if (adType == AdMediaType.NORMAL) {
            VastType.NATIVE_BANNER_AD
        } else {
            null
        }
    }

    override fun getData(): Any? = markup

    override fun getCreativeId(): String? {
        return creativeId
    }

    override fun clearData() {
        markup = null
        adType = AdMediaType.UNKNOWN
    }

    fun isMraid(): Boolean {
        return adType == AdMediaType.MRAID
    }
}
