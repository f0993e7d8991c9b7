/*
 * Builds and sends a POST request that reports a list of abnormal ads as JSON. createLoader puts
 * together an AdRequest2 from buildUrl, buildRequestBody and the inherited listener, then sets a
 * JSON content-type header. buildRequestBody serializes the ads with Gson through the custom list
 * serializer. It then wraps that array, together with session and SDK fields, in an org.json
 * object.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AppHarbr
import com.appharbr.sdk.engine.features.abnormalads.AbNormalAd
import com.appharbr.unity.mediation.AHUnityMediators
import com.google.gson.GsonBuilder
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

internal class AbnormalAdRequest<T>(
    private val abnormalAds: List<AbNormalAd>
) : AbstractCallbackRequest<T>(null) {

    override fun createLoader(): AdRequest2<T> {
        // The body is built here as an argument, so SessionInfo and the configuration are read
        // when the loader is created.
        val request: AdRequest2<T> = AdRequest2(
            HttpMethod.POST,
            buildUrl(),
            buildRequestBody(),
            createListener()
        ).apply {
            addHeaders(
                hashMapOf(
                    "Content-type" to "application/json"
                ),
                false
            )
        }
        return request
    }

    override fun getDataClass(): Class<T>? {
        return dataClass
    }

    override fun isExpired(): Boolean {
        // Returns false for every instance, so this request is never treated as expired.
        return false
    }

    private fun createSerializer(): JsonSerializer<List<AbNormalAd>> {
        // Serializes the list with the default context first, then edits each ad object of the
        // resulting array in place and returns that same array.
        return JsonSerializer { src, _, context ->
            context.serialize(src).asJsonArray.let { jsonArray ->
                jsonArray.forEach { element ->
                    element.asJsonObject.let { jsonObject ->
                        // Drops -1 numbers and empty sets from each serialized ad.
                        jsonObject.entrySet().removeAll { entry ->
                            when {
                                entry.value.isJsonPrimitive && entry.value.asJsonPrimitive.isNumber -> {
                                    // Only Int and Long values are compared, so a -1 held as
                                    // another number type, such as a Double, is kept.
                                    when (val number = entry.value.asNumber) {
                                        is Int -> number == -1
                                        is Long -> number == -1L
                                        else -> false
                                    }
                                }

                                entry.value is Set<*> && (entry.value as Set<*>).isEmpty() -> true
                                else -> false
                            }
                        }
                    }
                }
                jsonArray
            }
        }
    }

    private fun buildRequestBody(): JSONObject {
        // A new Gson instance is built for each body, with the serializer bound to the same
        // List<AbNormalAd> type token that toJsonTree uses below.
        val gson = GsonBuilder()
            .registerTypeAdapter(object : TypeToken<List<AbNormalAd>>() {}.type, createSerializer())
            .create()
        val json = gson.toJsonTree(abnormalAds, object : TypeToken<List<AbNormalAd>>() {}.type)
        return JSONObject().apply {
            SessionInfo.instance.run {
                put("key", cachedValue)
                put("client_ver", versionName)
                put("ua", userAgent)
                put("sdk_ver", "2.19.3")
                put(
                    "u_ver",
                    if (AppUtils.classExists("com.appharbr.unity.mediation.AHUnityMediators")) {
                        AHUnityMediators.getUnityVersion()
                    } else {
                        null
                    }
                )
                put("platform", "android-sdk")
                put(
                    "i_time_limit",
                    AppHarbrManager.instance.sdkConfiguration?.f()
                )
                put("bundle_id", packageName)
                put("bundle_ver", versionName)
                put("schema_ver", "1.0.4")
                // The Gson tree is turned into text and parsed again as a JSONArray, so the ads
                // nest as real JSON inside the org.json body.
                put("abnormal_ads", JSONArray(json.toString()))
            }
        }
    }

    /**
     * The endpoint path comes from the abnormalEndpoint config key, falling back to v2/sdkabn, and
     * is appended directly to the base URL.
     */
    private fun buildUrl(): String {
        // The base URL is the setting AppHarbr.apiBaseUrl (the configuration service's API).
        return AppHarbr.apiBaseUrl + AppConfigHolder.getConfig().getString(
            "abnormalEndpoint",
            "v2/sdkabn"
        )
    }
}
