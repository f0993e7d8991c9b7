/*
 * Holds the SDK's JSON configuration for a cache-backed config service. Raw downloads are
 * unwrapped from a URL-encoded "json" field, checked to be valid JSON and parsed into config. When
 * no fresh data arrives, the stored file is used instead. needsRefresh allows a download until
 * onDownloadScheduled clears it, and per-network sections are read from the "mediations" and
 * "adSdks" objects.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import org.json.JSONException
import org.json.JSONObject
import java.net.URLDecoder
import java.util.concurrent.atomic.AtomicBoolean

class SdkConfig : BaseConfigService(
    CacheConfig(
        "sdk_c.json",
        SdkConfigRequest(AdConfig(false), Any::class.java, null),
        "sdk_c_last_update",
        "ge_sdk_c_exist"
    )
), ConfigSource {
    @JvmField
    var config = JSONObject()
    @JvmField
    val needsRefresh = AtomicBoolean(true)

    override fun onDataLoaded() {

    }

    override fun storeDecodedData(decodedStreamInMemoryData: String?) {

        var decodedData = decodedStreamInMemoryData
        // With no fresh data, falls back to the stored copy, but only when the existence flag says
        // one was written; otherwise config keeps its current value.
        if(decodedData.isNullOrEmpty()){
            if(Preferences2.getInstance().getBoolean("ge_sdk_c_exist", false)){
                decodedData = Preferences2.getInstance().readStoredFile("sdk_c.json", "ge_sdk_c_exist")
            } else {
                return
            }
        }
        if (decodedData.isEmpty()) {
            return
        }

        try {
            this.config = JSONObject(decodedData)
        } catch (e: JSONException) {
            // Unparseable data clears both cache markers and resets config to an empty object.
            Preferences2.getInstance().remove("ge_sdk_c_exist")
            Preferences2.getInstance().remove("sdk_c_last_update")
            this.config = JSONObject()
            ErrorLogger.log(e)
        }
    }

    override fun onDataStored() {

    }

    override fun isDataValid(decodedData: String): Boolean {
        return try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }
    }

    override fun decodeRawData(rawData: String): String {
        val json = JSONObject(rawData)
            .optString("json", "")

        if (json.isNotEmpty()) {
            // URL-decodes as UTF-8, so "%7B%7D" becomes "{}".
            val decoded = URLDecoder.decode(json, "utf-8")
            Preferences2.getInstance().putString("sdk_last_version", "2.19.3")
            return decoded
        } else {
            throw Exception("Can not decode SDKConfig, something is wrong with config [${rawData}] or with key [json]")
        }
    }

    override fun isCacheValid(): Boolean {
        // length() counts top-level keys, so the cache is valid only with at least 13 of them.
        return config.length() > 12
    }

    override fun getInterval(): Long {
        return 0L
    }

    override fun shouldDownload(): Boolean {
        return needsRefresh.get()
    }

    override fun onDownloadScheduled() {
        needsRefresh.set(false)
    }

    // True while the last update is younger than the configured delay (default three days).
    override fun isFetchEnabled(): Boolean {
        val lastUpdate = Preferences2.getInstance().getLong("sdk_c_last_update", 0L)
        val delay = AppConfigHolder.instance.sdkConfigReader.getLong("delay_time", 259200000L)
        return System.currentTimeMillis() - lastUpdate < delay
    }

    override fun getJsonConfig(): JSONObject {
        return config
    }

    fun getMediationConfig(adSdk: AdSdk): JSONObject? {
        return try {
            // A missing section, or a "mediations" value that is not an object (getJSONObject
            // throws), yields null; the lookup key is lowerCaseName.
            if (config.has("mediations")) {
                val mediationsJson = config.getJSONObject("mediations")
                mediationsJson.optJSONObject(adSdk.lowerCaseName)
            } else null
        } catch (e: JSONException) {
            ErrorLogger.log(e)
            null
        }
    }

    fun getAdSdkConfig(adSdk: AdSdk): JSONObject? {
        return try {
            // Same lookup as getMediationConfig, but under the "adSdks" section.
            if (config.has("adSdks")) {
                val adSdksJson = config.getJSONObject("adSdks")
                adSdksJson.optJSONObject(adSdk.lowerCaseName)
            } else null
        } catch (e: JSONException) {
            ErrorLogger.log(e)
            null
        }
    }
}
