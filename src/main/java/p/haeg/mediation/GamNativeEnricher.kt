/*
 * Enriches GAM native ad JSON with CONTENT data. It first narrows click_actions to one action and
 * injects its URL as a VAST ClickThrough. It then replaces click URLs that fail the registry's
 * allowed pattern with a Play Store URL. Both steps change the same JSON object in place and
 * return it.
 */
package p.haeg.mediation

import android.text.TextUtils
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GamNativeEnricher(dispatcher: CoroutineDispatcher = Dispatchers.Default) :
    DataEnricher2(dispatcher), DataEnricher {
    private var nativeConfig = AdSdkRegistry.getInstance().getConfig(AdSdk.GAM, AdFormat.NATIVE) as GamNativeConfig
    override fun enrichData(adConfig: AdConfig, dataEnricherCallback: EnrichedParamsListener) {
        requestEnrichment(
            adConfig,
            dataEnricherCallback,
            EnrichmentType.CONTENT to {
                injectClickThrough(adConfig.content)
                rewriteClickActionUrls(adConfig.content)
            }
        )
    }

    private fun rewriteClickActionUrls(content: JSONObject?): JSONObject? {
        if (content == null) {
            return null
        }
        try {
            val allowedClickRegex = AdSdkRegistry.getInstance().getClickUrlPattern()
            // With no pattern, nothing is rewritten. matches() needs the whole URL to fit, and a
            // missing url is checked as an empty string.
            if (allowedClickRegex != null) {
                val trackingObj = content.optJSONObject("tracking_urls_and_actions")
                trackingObj?.optJSONArray("click_actions")?.apply {
                    val len = this.length()
                    for (i in 0 until len) {
                        val action = this.getJSONObject(i)
                        if (!allowedClickRegex.matcher(action.optString("url")).matches()) {
                            action.put(
                                "url",
                                buildPlayStoreUrl(action.optString("app_package_id"))
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any error, such as a non-object entry, is logged, and the entries already rewritten
            // stay changed.
            ErrorLogger.log(e)
        }
        return content
    }

    private fun injectClickThrough(jsonData: JSONObject?): JSONObject? {
        if (jsonData == null) {
            return null
        }
        try {
            //Make sure its a video creative
            if (!jsonData.has("video")) {
                return jsonData
            }

            if (!jsonData.has("tracking_urls_and_actions")) {
                return jsonData
            }

            if (!jsonData.getJSONObject("tracking_urls_and_actions").has("click_actions")) {
                return jsonData
            }

            val clickActions =
                jsonData.getJSONObject("tracking_urls_and_actions").getJSONArray("click_actions")
            if (clickActions.length() < 1) {
                return jsonData
            }

            var clickThroughUrl: String? = null

            var clickAction = JSONObject()

            // Each action with a url becomes the candidate. The first whose type (0 if missing)
            // equals the config's video click type wins at once; otherwise the last action with a
            // url is kept. For example, with [{type 1, url A}, {type 2, url B}] and config type 1
            // the result is A; with type 3 it is B.
            for (i in 0 until clickActions.length()) {
                val candidate = clickActions.getJSONObject(i)
                if (!candidate.has("url")) {
                    continue
                }
                clickAction = candidate
                if (clickAction.optInt("type", 0) == nativeConfig.getVideoClickActionType()) {
                    clickThroughUrl = clickAction.optString("url")
                    break
                } else {
                    clickThroughUrl = clickAction.optString("url")
                }
            }

            if (TextUtils.isEmpty(clickThroughUrl)) {
                return jsonData
            }

            // This runs before the VAST checks, so click_actions shrinks to the chosen action even
            // when no ClickThrough is injected.
            jsonData.getJSONObject("tracking_urls_and_actions").put(
                "click_actions", JSONArray().put(clickAction)
            )

            val video = jsonData.getJSONObject("video")
            if (!video.has("vast_xml")) {
                return jsonData
            }
            var vast = video.getString("vast_xml")

            // Check if the VAST XML already contains ClickThrough
            if (vast.contains("<ClickThrough", ignoreCase = false)) {
                return jsonData
            }

            val injectionPoint: String
            val splitVast: String
            val vastSplitArray: Array<String?>

            //Check if the VAST XML contains VideoClicks tag
            if (vast.contains("<VideoClicks>", ignoreCase = false)) {
                splitVast = "</VideoClicks>"
                injectionPoint = "</VideoClicks>"
                vastSplitArray = vast.split(splitVast, limit = 2).toTypedArray()

                // The closing tag must be present to inject before it
                if (vastSplitArray.size < 2) return jsonData

                val injectedVast = StringBuilder(vastSplitArray[0]!!)
                injectedVast.append("<ClickThrough>").append("<![CDATA[").append(clickThroughUrl)
                    .append("]]></ClickThrough>").append(injectionPoint)
                injectedVast.append(vastSplitArray[1]!!)
                vast = injectedVast.toString()
                video.put("vast_xml", vast)
            } else {
                // Without VideoClicks, a whole VideoClicks block holding the ClickThrough goes
                // before the first "</Linear>".
                splitVast = "</Linear>"
                injectionPoint = "</Linear>"

                vastSplitArray = vast.split(splitVast, limit = 2).toTypedArray()

                // The closing tag must be present to inject before it
                if (vastSplitArray.size < 2) return jsonData

                val injectedVast = StringBuilder(vastSplitArray[0]!!)
                injectedVast.append("<VideoClicks>").append("<ClickThrough>").append("<![CDATA[")
                    .append(clickThroughUrl).append("]]></ClickThrough>").append("</VideoClicks>")
                    .append(injectionPoint).append(vastSplitArray[1]!!)
                vast = injectedVast.toString()
                video.put("vast_xml", vast)
            }
        } catch (e: JSONException) {
            ErrorLogger.log(e)
        }
        return jsonData
    }
}
