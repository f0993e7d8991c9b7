/*
 * Pulls creative data out of a Vungle ad object so the shared processor can read it back through
 * its getters. extractData records creativeId and adUnitId, decides from the template's video URL
 * whether the ad is video, then builds a video payload, a native payload or MRAID HTML. These
 * results live in fields that clearData empties, while the identifiers and media type stay set.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd
import com.vungle.ads.NativeAd
import com.vungle.ads.internal.model.AdPayload
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

class InterstitialTracker(
    val format: AdFormat
) : AdDataProcessor<Any>() {

    private var adType: AdMediaType = AdMediaType.UNKNOWN
    private var html: String? = null
    private var payloadJson: JSONObject? = null

    private var creativeId: String = ""
    var adUnitId: String? = null

    override fun getMediaType(): AdMediaType = adType

    override fun getCreativeId(): String = creativeId

    override fun init() {}

    override fun getMarkup(): String? = html

    override fun extractData(adView: WeakReference<Any>) {
        // Once a non-blank creativeId is recorded, later calls do nothing; an ad whose creative id
        // comes back blank is read again on every call.
        if (creativeId.isNotBlank()) return
        // Checking by class name first keeps the Vungle types below from being loaded when that
        // SDK is absent.
        if (!AppUtils.classExists("com.vungle.ads.BaseAd")) return
        if (adView.get() == null) return

        try {
            val baseAd = adView.get() as? BaseAd
            val adPayload = baseAd?.adInternal?.advertisement

            creativeId = baseAd?.getCreativeId() ?: ""
            adUnitId = adPayload?.adUnit()?.id

            // ORIGINAL_VIDEO_URL wins when non-blank, else MAIN_STREAM is taken as is; a blank
            // ORIGINAL_VIDEO_URL with a non-blank MAIN_STREAM gives VIDEO, and both missing give
            // NORMAL.
            val videoUrl = adPayload?.adUnit()?.let { unit ->
                unit.templateSettings?.normalReplacements?.get("ORIGINAL_VIDEO_URL")
                    ?.takeIf { it.isNotBlank() }
                    ?: unit.templateSettings?.normalReplacements?.get("MAIN_STREAM")
            }

            adType = if (!videoUrl.isNullOrBlank()) AdMediaType.VIDEO else AdMediaType.NORMAL

            if (adType == AdMediaType.VIDEO) {
                buildVideoData(adPayload, videoUrl)
            } else {
                when (format) {
                    AdFormat.NATIVE -> {
                        buildNativeData(adView.get(), adPayload)
                    }
                    else -> {
                        buildMraidHtml(adPayload)
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    private fun buildVideoData(adPayload: AdPayload?, videoUrl: String?) {
        // Without an ad unit no payload is built; the landing page tries CTA_BUTTON_URL, then
        // callToActionUrl, each only if non-blank, and the store fallback gets an empty id when
        // APP_STORE_ID is absent.
        val unit = adPayload?.adUnit() ?: return

        // Falls back to the store page when no usable click-through URL is present
        val landingPage = (unit.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL")
            ?.takeIf { it.isNotBlank() }
            ?: unit.callToActionUrl)
            ?.takeIf { it.isNotBlank() }
            ?: buildPlayStoreUrl(unit.templateSettings?.normalReplacements?.get("APP_STORE_ID").orEmpty())

        val iconUrl = unit.templateSettings?.cacheableReplacements?.get("APP_ICON")?.url
        val trackers = JSONArray()

        // Tracking URLs from every tpat entry go into one flat array, dropping which event each
        // belonged to.
        unit.tpat?.values?.flatten()?.forEach { trackers.put(it) }

        val description = unit.templateSettings?.normalReplacements?.get("APP_LONG_DESCRIPTION")

        // With org.json, putting a null value removes the key, so a missing icon or description is
        // simply absent from the payload.
        payloadJson = JSONObject().apply {
            put("landingPage", landingPage)
            put("videoUrl", videoUrl)
            put("iconUrl", iconUrl)
            put("description", description)
            put("trackers", trackers)
        }
    }

    private fun buildMraidHtml(adPayload: AdPayload?) {
        adPayload ?: return
        val mraidArgs = adPayload.getMRAIDArgsInMap()

        when {
            // The flag must equal "true" exactly, and when set it takes precedence, ignoring
            // ADM_HTML; if neither branch matches, html keeps its previous value.
            mraidArgs["EC_HTML_COMPRESS"]?.equals("true", false) == true -> {
                html = AppUtils.decompressBase64(mraidArgs["EC_HTML"])
            }
            mraidArgs["ADM_HTML"]?.isNotBlank() == true -> {
                html = AppUtils.decodeBase64(mraidArgs["ADM_HTML"])
            }
        }
    }

    private fun buildNativeData(ad: Any?, adPayload: AdPayload?) {
        val unit = adPayload?.adUnit()
        val iconUrl = unit?.templateSettings?.cacheableReplacements?.get("APP_ICON")?.url

        // Non-native ads leave payloadJson unset; unlike the video path, the landing page has no
        // store fallback and may be null.
        val vungleNative = ad as? NativeAd ?: return
        val landingPage = unit?.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL")
            ?.takeIf { it.isNotBlank() }
            ?: unit?.callToActionUrl

        payloadJson = JSONObject().apply {
            put("landingPage", landingPage)
            put("description", vungleNative.getAdBodyText())
            put("title", vungleNative.getAdTitle())
            iconUrl?.let { put("image_link", it) }
        }
    }

    override fun getAdFormatType(): VastType? = when (format) {
        AdFormat.INTERSTITIAL -> VastType.INTERSTITIAL_AD_JSON
        AdFormat.REWARDED     -> VastType.REWARDED_AD_JSON
        AdFormat.NATIVE       -> VastType.NATIVE_AD
        else -> null
    }

    override fun getData(): JSONObject? = payloadJson

    /**
     * Clears only the extracted content; creativeId, adUnitId and adType persist, so
     * extractData still returns early afterwards.
     */
    override fun clearData() {
        html = null
        payloadJson = null
    }

    /**
     * Reflects the last extraction and survives clearData.
     */
    val isVideo: Boolean
        get() = adType == AdMediaType.VIDEO
}
