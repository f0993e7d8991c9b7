/*
 * Pulls creative metadata out of a Pangle banner view by reflection and caches it for later
 * queries. extractData reads a JSON object and a creative id through MetadataReader, using the
 * paths and keys in pangleConfig. It then adds a resolved target_url to the JSON and may switch
 * the media type to video. The getters only return these cached fields.
 */
package p.haeg.mediation

import android.webkit.WebView
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class PangleBannerAdapter4(private val pangleConfig: BannerConfig3) : AdDataProcessor<Any>() {

    private var jsonData: JSONObject? = null
    private var uniqueAdId: String = ""
    private var adType: VastType = VastType.NATIVE_BANNER_AD
    private var adFormatType: AdMediaType = AdMediaType.NORMAL


    override fun extractData(adView: WeakReference<Any>) {
        if (adView.get() == null) {
            return
        }

        val view = adView.get()
        // Reading happens only while either value is missing, so repeat calls after a full read do
        // nothing. A blank creative id makes each call read everything again.
        if (uniqueAdId.isBlank() || jsonData == null) {
            if (view == null) return
            if (view is WebView) return

            jsonData = MetadataReader.readJson(
                ReflectionId.PANGLE_JSON_BANNER_DATA,
                view,
                pangleConfig.dataConfig.me,
                pangleConfig.dataConfig.keys,
                pangleConfig.dataConfig.md
            )
            // Both steps read and change jsonData, so they must come after it is assigned.
            resolveTargetUrl()
            resolveVideoMode()
            // A missing object or key gives an empty id, and the next call then reads again.
            uniqueAdId = MetadataReader.readJson(
                ReflectionId.PANGLE_JSON_BANNER_CREATIVE_ID,
                view,
                pangleConfig.cridConfig.me,
                pangleConfig.cridConfig.keys,
                pangleConfig.cridConfig.md
            )?.optString(pangleConfig.cridConfig.value, "") ?: ""
        }
    }

    override fun release() {

    }

    override fun getMediaType() = adFormatType

    override fun getCreativeId() = uniqueAdId

    override fun getAdFormatType() = adType

    override fun getData() = jsonData

    override fun clearData() {
        // The creative id is kept, but a null JSON makes the next extractData read both values
        // again.
        jsonData = null
    }

    private fun resolveTargetUrl() {
        // Example: a dynamic_creative of {"target_url":"t"} stores "t". A blank target_url falls
        // back to app.download_url, which may store an empty string. With no creative object,
        // nothing is added.
        val creative = jsonData?.optJSONObject("creative")
        // The creative's own target_url is preferred; the app download_url is used only when
        // target_url is blank. A missing or invalid dynamic_creative string is treated like a blank
        // target_url.
        creative?.optString("dynamic_creative")?.let { data ->
            runCatching { JSONObject(data) }.getOrNull()?.optString("target_url")?.takeIf { it.isNotBlank() }?.let {
                jsonData?.put("target_url", it)
            } ?: run {
                jsonData?.optJSONObject("app")?.optString("download_url")?.let {
                    jsonData?.put("target_url", it)
                }
            }
        }
    }


    private fun resolveVideoMode() {
        val creative = jsonData?.optJSONObject("creative")
        // A missing creative gives -1, and a missing image_mode gives 0. A supported mode switches
        // to video, and nothing switches it back, not even clearData.
        val imageMode = creative?.optInt("image_mode") ?: -1

        if (TikTokImageModeChecker.isSupportedImageMode(imageMode)) {
            adFormatType = AdMediaType.VIDEO
            adType = VastType.UNIFIED_NATIVE_AD_WITH_VIDEO
        }
    }
}
