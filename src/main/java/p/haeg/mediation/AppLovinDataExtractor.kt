/*
 * Pulls the ad JSON for one placement out of an AppLovin object through MetadataReader, then
 * caches the first ad of its "ads" array together with that ad's ID and the payload's event ID.
 * extractData fills this cache and returns early on later calls until clearData empties all three
 * fields. getData, getAdId and getEventId only read the cache.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.sdk.AppLovinSdk
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Extracts the AppLovin ad JSON whose placement matches [placementId].
 *
 * Keeps the first ad of the payload, its ad ID and the payload's event ID.
 */
class AppLovinDataExtractor(
    private val config: AdNetworkConfigBase?,
    private val sdk: AdSdk,
    private val adFormat: AdFormat,
    private val placementId: String?,
) : AdDataHolder<Any> {

    private var adData: JSONObject? = null
    private var adId: String? = null
    private var eventId: String? = null

    fun reset(){ }

    override fun extractData(adView: WeakReference<Any>) {
        // adData doubles as the done flag: once an ad is cached, later calls do nothing. A payload
        // with an empty ads array sets only eventId, so the next call reads the payload again.
        if (adData != null) return
        // Returns when the AppLovin SDK class is absent, before the AppLovinSdk type check below
        // runs.
        if (!AppUtils.classExists("com.applovin.sdk.AppLovinSdk")) return

        val adViewGet = adView.get()

        var target: Any? = adView.get()

        // For the SDK instance the native object is read from it and used instead
        if (adView.get() is AppLovinSdk) {
            ReflectionHelper.findObject<AppLovinSdk>(
                ReflectionId.APPLOVIN_NATIVE_OBJECT,
                AppLovinSdk::class.java,
                adViewGet as Any,
                9
            )?.let {
                target = it
            }
        }
        // Without a config nothing is read, json stays null and nothing is cached.
        val json: JSONObject? = if (config != null) {
             MetadataReader.readJson(
                ReflectionId.APPLOVIN_NATIVE_JSON,
                target,
                config.rawConfig.me,
                config.rawConfig.keys,
                config.rawConfig.getActualMd(sdk, adFormat),
            )
        } else {
            null
        }

        try {
            // The placement match ignores case, so an ad unit ID "ABC" matches placementId "abc".
            // getJSONArray throws when "ads" is missing, and the catch below logs that without
            // caching anything.
            if (json != null && AppLovinJsonHelper.extractAdUnitId(json).equals(placementId, ignoreCase = true)) {
                val adsArray = json.getJSONArray("ads")
                eventId = json.optString("event_id")
                if (adsArray.length() > 0) {
                    // Only index 0 is kept; any further ads in the array are ignored.
                    val adJson = adsArray.getJSONObject(0)
                    adId = adJson.optString("ad_id")
                    adData = adJson
                }
            }
        } catch (e: Exception) {
            errorLog(e)
        }
    }

    override fun getData(): JSONObject? = adData

    fun getAdId(): String? = adId

    fun getEventId(): String? = eventId

    /**
     * Empties the cache so the next extractData call reads the payload again.
     */
    fun clearData() {
        adData = null
        adId = null
        eventId = null
    }
}
