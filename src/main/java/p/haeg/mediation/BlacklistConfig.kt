/*
 * Caches a downloaded JSON config on disk and exposes its parts. storeDecodedData parses the text
 * into rootConfig and three sub-objects: clkDomains, domains and sdk_settings. The feature getters
 * read sdk_settings.ff.<feature> with fixed defaults, so every getter returns a value even before
 * any data arrives. activeFlag allows a download until one is scheduled, and pendingFlag stays set
 * until onDataLoaded runs.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Blacklist configuration stored in bl_ge.txt: click domains, domains and SDK feature settings.
 * When permanently stopped it resets ge_bl_exist and client_active and stores the current client key.
 */
class BlacklistConfig :
    BaseConfigService(
        CacheConfig(
            fileName = "bl_ge.txt",
            configEndPoint = BlocklistConfigRequest(
                SessionInfo.instance.cachedValue,
                AdConfig(false),
                Any::class.java,
                null,
            ),
            lastCachingTimeKey = "bl_last_update",
            existenceKey = "ge_bl_exist",
        ),
    ),
    ConfigSource {
    /**
     * These objects are replaced, never mutated, each time stored data is parsed. Until then they
     * are empty.
     */
    private var rootConfig: JSONObject = JSONObject()
    private var domainsConfig: JSONObject = JSONObject()
    private var clickDomainsConfig: JSONObject = JSONObject()
    private var sdkSettings: JSONObject = JSONObject()
    private val pendingFlag = AtomicBoolean(true)
    private val activeFlag = AtomicBoolean(true)

    @Synchronized
    fun getOrCreateJson(jsonObj: JSONObject, jsonKey: String): JSONObject {
        return try {
            if (jsonObj.has(jsonKey)) jsonObj.getJSONObject(jsonKey)
            else JSONObject()
        } catch (e: JSONException) {
            CrashReporter2.INSTANCE.report(e, "saved_exception", ErrorType.SDK_EXCEPTION, "exception", null)
            ErrorLogger.log(e)
            JSONObject()
        }
    }

    override fun decodeRawData(rawData: String): String = rawData

    override fun storeDecodedData(decodedStreamInMemoryData: String?) {

        // Fresh data is used when it is non-empty. Otherwise the stored file is read, but only if
        // ge_bl_exist says it was written. With no fresh data and no file, the current config is
        // kept.
        val effectiveData =
            decodedStreamInMemoryData.takeIf { it?.isNotEmpty() == true }
                ?: if (Preferences2.getInstance().getBoolean("ge_bl_exist", false)) {
                    // A missing or unreadable file reads as "", which keeps the current config; it
                    // is reported as corrupted because ge_bl_exist is set.
                    Preferences2.getInstance()
                        .readStoredFile("bl_ge.txt", "ge_bl_exist")
                } else {
                    return
                }
        if (effectiveData.isEmpty()) return

        // On a parse failure only rootConfig is reset, so the three sub-objects keep their
        // previous contents.
        try {
            rootConfig = JSONObject(effectiveData)
            clickDomainsConfig = getOrCreateJson(rootConfig, "clkDomains")
            domainsConfig = getOrCreateJson(rootConfig, "domains")
            sdkSettings = getOrCreateJson(rootConfig, "sdk_settings")
        } catch (e: Exception) {
            rootConfig = JSONObject()
            ErrorLogger.log(e)
        }
    }

    /**
     * The cache is valid when domains has entries, or when both root and click domains have
     * entries. For example, {"domains":{"a":1}} alone is valid, while a root whose clkDomains and
     * domains are both empty is not.
     */
    override fun isCacheValid(): Boolean =
        (rootConfig.length() > 0 && clickDomainsConfig.length() > 0) ||
            domainsConfig.length() > 0

    /**
     * Uses the same b_delay_time setting as isFetchEnabled, which defaults to 7,200,000 ms (two
     * hours).
     */
    override fun getInterval(): Long =
        AppConfigHolder.instance.sdkConfigReader.getLong("b_delay_time", 7_200_000L)

    override fun isDataValid(decodedData: String): Boolean =
        try {
            JSONObject(decodedData)
            true
        } catch (e: JSONException) {
            false
        }

    /**
     * Stays true until onDownloadScheduled first runs, and nothing here sets it back.
     */
    override fun shouldDownload(): Boolean = activeFlag.get()

    override fun onDownloadScheduled() {
        activeFlag.set(false)
    }

    fun isApsEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("aps")
            ?.optBoolean("e", false) ?: false

    fun isFcrEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("fcr")
            ?.optBoolean("e", false) ?: false

    fun isScEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("sc")
            ?.optBoolean("e", false) ?: false

    /**
     * Each feature getter falls back to a default when ff, the feature object or the key is
     * missing. The defaults are 20 here, 24 for the sc threshold, 15 for the fc timeout, and 1000
     * and 7 for ana.
     */
    fun getFcrTimeout(): Long =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("fcr")
            ?.optLong("mt", 20) ?: 20L

    fun getScThreshold(): Int =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("sc")
            ?.optInt("t", 24) ?: 24

    override fun getJsonConfig(): JSONObject = rootConfig

    @Synchronized
    override fun onDataLoaded() {
        pendingFlag.set(false)
    }

    override fun onDataStored() {
        // A successful store marks the client active and removes the key that markFailureAndStop
        // saves.
        Preferences2.getInstance().putBoolean("client_active", true)
        Preferences2.getInstance().remove("client_last_key")
    }

    override fun markFailureAndStop() {
        super.markFailureAndStop()
        Preferences2.getInstance().putBoolean("ge_bl_exist", false)
        Preferences2.getInstance().putBoolean("client_active", false)
        Preferences2.getInstance().putString("client_last_key", SessionInfo.instance.cachedValue)
    }

    override fun isFetchEnabled(): Boolean {
        val lastUpdate = Preferences2.getInstance().getLong("bl_last_update", 0)
        val delay = AppConfigHolder.instance.sdkConfigReader.getLong("b_delay_time", 7_200_000L)
        // True while the last update is more recent than the delay. An update one hour ago with
        // the two-hour default gives 3,600,000 < 7,200,000, so true. An unset timestamp of 0 gives
        // a huge difference, so false.
        return System.currentTimeMillis() - lastUpdate < delay
    }

    fun getAnaMaxCount(): Int =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("ana")
            ?.optInt("mna", 1000) ?: 1000

    fun getAnaMaxFrequency(): Int =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("ana")
            ?.optInt("mof", 7) ?: 7

    fun getClickDomains(): JSONObject = clickDomainsConfig

    /**
     * Null when ff or its x object is absent.
     */
    fun getExtraSettings(): JSONObject? =
        sdkSettings.optJSONObject("ff")?.optJSONObject("x")

    fun getDomains(): JSONObject = domainsConfig

    fun getAllowedSdks(): List<AdSdk> =
        try {
            buildList {
                val ff = sdkSettings.optJSONObject("ff")
                val fc = ff?.optJSONObject("fc")
                val usan: JSONArray? = fc?.optJSONArray("usan")
                if (usan != null) {
                    for (i in 0 until usan.length()) {
                        add(AdSdk.valueFrom(usan.get(i) as Int))
                    }
                }
            }
        } catch (e: JSONException) {
            ErrorLogger.log(e)
            emptyList()
        }

    /**
     * Works like getAllowedSdks but reads ff.fcr.usan.
     */
    fun getFcrAllowedSdks(): List<AdSdk> =
        try {
            buildList {
                val ff = sdkSettings.optJSONObject("ff")
                val fcr = ff?.optJSONObject("fcr")
                val usan: JSONArray? = fcr?.optJSONArray("usan")
                if (usan != null) {
                    for (i in 0 until usan.length()) {
                        add(AdSdk.valueFrom(usan.get(i) as Int))
                    }
                }
            }
        } catch (e: JSONException) {
            ErrorLogger.log(e)
            emptyList()
        }

    fun getFcTimeout(): Long =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("fc")
            ?.optLong("mt", 15) ?: 15L

    fun isAnaEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("ana")
            ?.optBoolean("e", false) ?: false

    // Cleared once the data has been loaded
    fun getPendingFlag(): AtomicBoolean = pendingFlag

    fun isFcEnabled(): Boolean =
        sdkSettings.optJSONObject("ff")
            ?.optJSONObject("fc")
            ?.optBoolean("e", false) ?: false

}
