/*
 * Reads a Bigo native ad into a JSON extras object. extractData records the creative type,
 * creative id, title and description, then appendUrls adds image and landing URLs found by
 * reflection. That lookup is guided by the BigoNativeConfig loaded from AdSdkRegistry. The config
 * is loaded in the constructor and again on init(). clearData drops only extras, leaving the
 * creative id and type of the last ad read.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject
import sg.bigo.ads.api.NativeAd
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

class BigoNativeAdTracker : AdDataProcessor<Any>() {

    private var adConfig : BigoNativeConfig? = null

    private var creativeId : String? = null

    private var extras : JSONObject? = null

    private var creativeType : AdMediaType = AdMediaType.UNKNOWN

    init {
        load()
    }

    /**
     * A cleared reference or an object that is not a NativeAd leaves every field as it was.
     */
    override fun extractData(adView: WeakReference<Any>) {

        (adView.get() as? NativeAd)?.also {

            updateCreativeType(it)

            creativeId = it.getCreativeId()

            // Extras is rebuilt on each call, replacing the previous ad's data before the URLs are
            // appended.
            extras = JSONObject()
                .put("title", it.getTitle())
                .put("description", it.getDescription())

            appendUrls(it)
        }
    }

    fun appendUrls(bigoAd: NativeAd) {

        // Does nothing while extras is null, for example before extractData or after clearData.
        extras?.let {

            val imageUrl = findImageUrl(bigoAd)
            // Keys are only added when a URL was found, so an absent key means the lookup came
            // back empty.
            if (imageUrl != null) {
                it.put("image_url", imageUrl)
            }

            val landingUrl = findLandingUrl(bigoAd)
            if (landingUrl != null) {
                it.put("landing_url", landingUrl)
            }

        }
    }

    fun findImageUrl(
        bigoAd: NativeAd
    ) : String? {

        // Picks the first non-string array whose element type has the configured field count
        val mlStructure =
            ReflectionHelper.collectAll(
                Array<Any>::class.java,
                bigoAd,
                adConfig?.stringConfig?.md ?: 2
            ).firstOrNull {
                // A match needs a loaded string config. Without one the comparison is never true,
                // so nothing matches and null is returned, even though the search depth falls back
                // to 2.
                return@firstOrNull it.isNotEmpty() && !it.isArrayOf<String>() &&
                    adConfig?.stringConfig?.let { config ->
                        it[0].javaClass.declaredFields.size == config.ml
                    } == true
            }

        val mediaHolder =
            mlStructure?.firstOrNull()?.let {
                // Takes the first URL collected from the first element of the matched array. An
                // empty result gives null.
                ActivityDisplayHelper.collectUrlsUpTo(
                    it,
                    0
                ).firstOrNull() as String?
            }

        return mediaHolder
    }

    fun findLandingUrl(
        bigoAd: NativeAd
    ) : String? {

        val callToAction = bigoAd.getCallToAction()

        // Searches the ad by its call-to-action text. The value of the entry found is then
        // searched for a LinkedHashMap that holds the landing page data.
        val clickDataEntity = ReflectionHelper.findByValue(
            targetObject = bigoAd,
            callToAction = callToAction,
            md = adConfig?.genericConfig?.md
        )

        // A null at any step (no entry, no value, no map, no URL) makes the method return null.
        val landingData = clickDataEntity?.value?.let {
            ReflectionHelper.findInstance(
                AdViewType.BIGO_NATIVE_LANDING_PAGE_OBJ,
                LinkedHashMap::class.java,
                it,
                adConfig?.genericConfig?.jsonMD
            )
        }

        val landingUrl = landingData?.let {
            ActivityDisplayHelper.collectUrlsUpTo(
                it,
                0
            ).firstOrNull() as String?
        }

        return landingUrl
    }

    /**
     * Any exception from the creative type call is logged, and the previous creativeType is kept,
     * which is UNKNOWN until one read succeeds.
     */
    fun updateCreativeType(bigoAd : NativeAd) {
        try {

            creativeType = if (bigoAd.getCreativeType() == NativeAd.CreativeType.VIDEO)
                AdMediaType.VIDEO
            else
                AdMediaType.NORMAL

        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun init() {
        load()
    }

    override fun clearData() {
        extras = null
    }

    override fun getData(): JSONObject? {
        return extras
    }


    override fun getAdFormatType(): VastType {
        return VastType.NATIVE_AD
    }

    override fun getMediaType(): AdMediaType {
        return creativeType
    }

    override fun getCreativeId(): String {
        // Empty string when no ad has been read or the ad reported no id.
        return creativeId ?: ""
    }

    /**
     * Null when the registry has no Bigo native config, which turns off the image URL match.
     */
    fun load() {
        adConfig = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.BIGO_ADS, AdFormat.NATIVE) as BigoNativeConfig?
    }

}
