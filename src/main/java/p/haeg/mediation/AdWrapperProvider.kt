package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The AppLovin full-screen ad reader (interstitial and rewarded; the verifiers also name it
 * `VastAdData`, `AppLovinAdDataHolder`, `AdDataHolderState`). From the loaded ad it finds the
 * AppLovin ad object and the ad's JSON (the config's "raw" section: field, keys, depth); a JSON
 * that names another ad unit than [placementId] is not kept. The ad's "type" says which
 * verifier reads it: "vast" the VAST one, "applovin" the JSON one, anything else the default one.
 */
class AdWrapperProvider(
    private val config: DynamicAdConfig?,
    private val sdk: AdSdk,
    private val adFormat: AdFormat,
    private val objectId: ReflectionId,
    private val jsonId: ReflectionId,
    private val cidId: ReflectionId,
    private val placementId: String?,
) : AdDataHolder<Any> {

    private var adRef: WeakReference<Any?> = WeakReference(null)
    private var adJson: JSONObject? = null
    private var adId: String? = null
    private var creativeId: String? = null

    /** The loaded ad; it is read at once, so the factory can choose the verifier. */
    fun setAdReference(adReference: WeakReference<Any?>) {
        adRef = adReference
        extractData(WeakReference(adReference.get() ?: return))
    }

    override fun extractData(adView: WeakReference<Any>) {
        if (adJson != null || config == null) return
        val ad = adView.get() ?: return
        val raw = config.rawConfig
        val md = raw.getActualMd(sdk, adFormat)
        val appLovinAd = if (AppUtils.classExists("com.applovin.sdk.AppLovinAd")) {
            ReflectionHelper.findObject(objectId, com.applovin.sdk.AppLovinAd::class.java, ad, md)
        } else null
        val json = MetadataReader.readJson(jsonId, appLovinAd ?: ad, raw.me, raw.keys, md) ?: return
        val unitId = AppLovinJsonHelper.extractAdUnitId(json)
        if (!placementId.isNullOrEmpty() && unitId != null && !unitId.equals(placementId, true)) return
        adJson = json
        adId = json.optString("ad_id").ifEmpty { null }
        // The creative id: the "data" section's key in the JSON, else a string found in the ad.
        val cidKey = config.dataConfig.key
        creativeId = cidKey?.let { json.optString(it).ifEmpty { null } }
            ?: AdDataProvider.lookup<String>(cidId, appLovinAd ?: ad, cidKey, config.dataConfig.getActualMd(sdk, adFormat))?.value
    }

    private fun type(): String = adJson?.optString("type").orEmpty()

    fun usesInterstitialHandler(): Boolean = type().equals("vast", true)

    fun usesBannerHandler(): Boolean = type().equals("applovin", true)

    /** Reads the ad again when the verifier starts (the JSON may come after the load). */
    fun start() {
        adRef.get()?.let { extractData(WeakReference(it)) }
    }

    fun onDataReady(ad: WeakReference<Any?>) {
        ad.get()?.let { adRef = WeakReference(it); extractData(WeakReference(it)) }
    }

    override fun getData(): JSONObject? = adJson

    fun getPlacementId(): String? = placementId

    fun getAdId(): String? = adId

    fun getCreativeId(): String? = creativeId

    fun getAdType(): AdMediaType = if (usesInterstitialHandler()) AdMediaType.VIDEO else AdMediaType.NORMAL

    override fun release() {
        adRef.clear()
        adJson = null
        adId = null
        creativeId = null
    }
}
