/*
 * Keeps the wrapper JS script in memory after filling its config placeholder from app
 * configuration. Downloaded text is used as is. Empty input falls back to the copy saved in
 * preferences, but only when its exist flag is set. clearCallback re-reads the saved copy.
 * getWrapperJs returns null until an injection succeeds.
 */
package p.haeg.mediation

import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * Handles loading, caching, and injecting the wrapper JS script.
 */
class WrapperScriptLoader : BaseConfigService(
    CacheConfig(
        "wrapper.js",
        SdkScriptLoader(
            AdConfig(false),
            Any::class.java,
            null
        ),
        "sdk_w_last_update",
        "ge_sdk_w_exist"
    )
) {

    private var wrapperJs: String? = null
    val enabledFromConfig = AtomicBoolean(true)
    override fun getInterval(): Long = 0

    /**
     * After a download is scheduled, shouldDownload returns false for the rest of this instance's
     * life, since nothing here sets the flag back.
     */
    override fun onDownloadScheduled() {
        enabledFromConfig.set(false)
    }

    override fun isDataValid(decodedData: String): Boolean {
        return true
    }

    override fun storeDecodedData(decodedData: String?) {

        val data = decodedData.takeIf { !it.isNullOrEmpty() }
            ?: if (Preferences2.getInstance().getBoolean("ge_sdk_w_exist", false)) {
                Preferences2.getInstance().readStoredFile("wrapper.js", "ge_sdk_w_exist")
            } else return

        if (data.isEmpty()) return

        injectConfig(data)
    }

    override fun decodeRawData(rawData: String): String = rawData

    override fun onDataLoaded() = Unit

    override fun onDataStored() = Unit

    /**
     * True only once injectConfig has kept a non-empty script.
     */
    override fun isCacheValid(): Boolean {
        return wrapperJs?.isNotEmpty() == true
    }

    override fun isFetchEnabled(): Boolean {
        val lastUpdate = Preferences2.getInstance().getLong("sdk_w_last_update", 0L)
        val config = AppConfigHolder.instance.getConfig()
        // The delay defaults to 432000000 ms when w_s has no w_delay_time.
        val configDelayMS = config.getJsonObject("w_s").optLong("w_delay_time", 432000000L)
        val delayTimePassed = System.currentTimeMillis() - lastUpdate < configDelayMS
        return delayTimePassed

    }

    override fun shouldDownload(): Boolean {
        return enabledFromConfig.get()
    }

    override fun clearCallback() {
        super.clearCallback()

        val storedJs = Preferences2.getInstance().readStoredFile("wrapper.js", "ge_sdk_w_exist")
        injectConfig(storedJs)
    }

    /**
     * Injects configuration values into the wrapper JS script and keeps the result.
     */
    fun injectConfig(wrapperJS: String) {
        if (wrapperJS.isEmpty()) return

        val wJson = AppConfigHolder.instance.getConfig().getJsonObject("w_s")
        val cJson = wJson.optJSONObject("c") ?: JSONObject()
        cJson.put("debug", false)
        // autoMute is written as true only when the SDK configuration asks to mute ads and app
        // config enables muting. A null sdkConfiguration gives false.
        val autoMuteFromSdkConfig =
            AppHarbrManager.instance.sdkConfiguration?.shouldMuteAds() == true
        val autoMuteEnabled = autoMuteFromSdkConfig && AppConfigHolder.instance.isMuteAdsEnabled()
        cJson.put("autoMute", autoMuteEnabled)
        val configStr = cJson.toString()

        val cfgPlaceholder = "#{cfg}"

        // Only the first placeholder is replaced, matched case-insensitively. With c empty,
        // "x#{CFG}y" becomes x{"debug":false,"autoMute":false}y. A script without the placeholder
        // is kept unchanged.
        val targetStartIndex = wrapperJS.indexOf(cfgPlaceholder, ignoreCase = true)

        var result = wrapperJS
        if (targetStartIndex >= 0) {
            val targetEndIndex = targetStartIndex + cfgPlaceholder.length
            result = wrapperJS.replaceRange(
                startIndex = targetStartIndex,
                endIndex = targetEndIndex,
                replacement = configStr
            )
        }
        wrapperJs = result
    }

    fun getWrapperJs(): String? = wrapperJs
}
