/*
 * Pulls ad data for a full-screen ad out of a non-WebView ad object by reflection, parses it as
 * JSON and derives the media type, event type and parent id from it. extractData first tries a
 * single keyed string lookup through parseData. When that yields no JSON, it falls back to
 * extractAdData, which scans several candidate values and then fills in the creative id and media
 * URLs. data, parentAid, mediaType and adType are shared mutable state that both paths overwrite,
 * and the getters report whatever the last extraction left. clearData empties only data, so the
 * next extractData call runs again.
 */
package p.haeg.mediation

import android.webkit.URLUtil
import android.webkit.WebView
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class AdDataExtractor(
    private val pangleConfig: AdNetworkConfig6,
    private val dataRefId: ReflectionId,
    private val alternativeDataRefId: ReflectionId,
    private val adFormat: AdFormat,
) : AdDataProcessor<Any>() {

    private var data: JSONObject? = null
    private var parentAid = ""
    private var mediaType = AdMediaType.NORMAL

    /**
     * Starts as the plain JSON event type for the format; applyImageMode and extractAdData may
     * replace it later.
     */
    private var adType = when (adFormat) {
        AdFormat.INTERSTITIAL -> AdEventListener.INTERSTITIAL_AD_JSON
        else -> AdEventListener.REWARDED_AD_JSON
    }

    override fun extractData(adView: WeakReference<Any>) {
        if (adView.get() == null) {
            return
        }

        val view = adView.get()
        // Extraction is skipped only once both a parent id and data exist; while either is
        // missing, every call extracts again.
        if (parentAid.isNotBlank() && data != null) return

        if (view == null) {
            return
        }

        // WebView instances are ignored, so data stays unchanged for them.
        if (view !is WebView) {
            AdDataProvider.lookup<String>(
                dataRefId,
                view,
                pangleConfig.dataDetails.key,
                pangleConfig.dataDetails.md
            )?.value?.let { stringData ->
                parseData(stringData)
            }
            if(data == null) {
                extractAdData(view)
            }
        }
    }

    override fun getMediaType(): AdMediaType {
        return mediaType
    }

    fun getAdType(): AdEventListener {
        return adType
    }

    fun reset() {

    }

    fun getParentAid(): String {
        return parentAid
    }

    override fun clearData() {
        data = null
    }

    override fun getData(): JSONObject? {
        return data
    }

    private fun applyImageMode(data: JSONObject) {
        // A missing image_mode reads as 0. mediaType and adType change only for modes the checker
        // accepts, and nothing here sets them back.
        val imageMode = data.optInt("image_mode")
        if (TikTokImageModeChecker.isSupportedImageMode(imageMode)) {
            mediaType = AdMediaType.VIDEO
            adType = when (adFormat) {
                AdFormat.INTERSTITIAL -> AdEventListener.INTERSTITIAL_VAST
                else -> AdEventListener.REWARDED_AD_VAST
            }
        }
    }

    /**
     * A parse failure leaves data as it was. Valid JSON without an object at index 0 of the keyed
     * array still sets data but leaves parentAid blank.
     */
    private fun parseData(stringData: String) {
        try {
            data = JSONObject(stringData)
            data?.optJSONArray(pangleConfig.dataDetails.key)
                ?.optJSONObject(0)
                ?.let {
                    applyImageMode(it)
                    fillTargetUrl(it)
                    val sessionParams = it.optJSONObject("session_params")
                    // The parent id comes from session_params.parent_aid when that object exists,
                    // otherwise from the field named by cridDetails.key; a missing field gives an
                    // empty string.
                    parentAid = sessionParams?.optString("parent_aid")
                        ?: it.optString(pangleConfig.cridDetails.key)
                            ?: ""
                }
        } catch (e: JSONException) {
        }
    }

    private fun fillTargetUrl(data: JSONObject) {
        // Only a missing or blank target_url is filled. If app exists without download_url,
        // optString returns an empty string and that is what gets written.
        if (data.optString("target_url").isNullOrBlank()) {
            data.optJSONObject("app")?.optString("download_url")?.let {
                data.put("target_url", it)
            }
        }
    }

    private fun extractAdData(view: Any) {
        // The event type switches to the _2 variants before any value is found, so it changes even
        // when this fallback finds no data.
        adType = when (adFormat) {
            AdFormat.INTERSTITIAL -> AdEventListener.INTERSTITIAL_AD_JSON_2
            else -> AdEventListener.REWARDED_AD_JSON_2
        }
        // Every non-URL value that parses as JSON replaces the data, so the last match wins.
        AdDataProvider.findValues(
            dataRefId,
            view,
            pangleConfig.dataTargetDetails.key,
            0,
            pangleConfig.dataTargetDetails.md
        ).forEach { found ->
            found.value?.let { value ->
                if (!URLUtil.isValidUrl(value)) {
                    // A value that is neither a URL nor valid JSON is skipped.
                    try {
                        data = JSONObject(value)
                    } catch (e: JSONException) {
                    }
                }
            }
        }

        // Without JSON data, the creative id and media steps are skipped.
        getData()?.let { data ->
            fillTargetUrl(data)
        } ?: return

        var crid = ""
        AdDataProvider.lookup<String>(
            ReflectionId.PANGLE_JSON_FULL_SCREEN_CREATIVE_ID,
            view,
            pangleConfig.cridDetails.reg,
            pangleConfig.cridDetails.md
        )?.value?.let {
            // If the payload is not JSON or lacks the cridDetails.reg field, the exception is
            // swallowed and crid stays empty.
            try {
                val json = JSONObject(it)
                parentAid = json.getString(pangleConfig.cridDetails.reg)
                data?.put(pangleConfig.cridDetails.reg, parentAid)
                crid = json.optString(pangleConfig.dataTargetDetails.reg)
            } catch (e: Exception) {
            }
        }

        AdDataProvider.findValue<Any>(
            alternativeDataRefId,
            view,
            pangleConfig.dataTargetDetails.cidRawData ?: ".mp4",
            pangleConfig.dataTargetDetails.md
        )
            ?.parent
            ?.let { StringExtractor.extract(it, pangleConfig.dataTargetDetails.ml) }.orEmpty()
            .forEach {
                // Strings containing the crid are skipped. With an empty crid every string
                // contains it, so no video or image URL is written.
                val containsCrid = it.contains(crid)
                val containsVideo =
                    it.endsWith(pangleConfig.dataTargetDetails.cidRawData ?: ".mp4")
                // For example, with crid abc and suffix .mp4, x.mp4 becomes video_url, x.jpg
                // becomes image_url and abc.mp4 is ignored; later matches overwrite earlier ones.
                when {
                    containsVideo && !containsCrid -> {
                        data?.put("video_url", it)
                        mediaType = AdMediaType.VIDEO
                    }
                    !containsVideo && !containsCrid -> {
                        data?.put("image_url", it)
                    }
                }
            }
    }
}
