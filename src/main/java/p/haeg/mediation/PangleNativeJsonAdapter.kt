/*
 * Pulls creative data out of a PAGNativeAd using a PangleAdConfig from AdSdkRegistry. extractData
 * reads a JSON blob from the native ad data, then takes the creative id and a landing-page key
 * from it. It searches the ad data for that landing page, and storeLandingPage puts it into
 * jsonData with an image or video link, the creative id and the description. Config loads in the
 * constructor and in init(). clearData drops jsonData and the config but not creativeId.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class PangleNativeJsonAdapter : AdDataProcessor<Any>() {

    private var jsonData: JSONObject? = null
    private var creativeId: String = ""
    private var adConfig: PangleAdConfig? = null
    init {
        loadConfig()
    }

    override fun extractData(adView: WeakReference<Any>) {
        if (!AppUtils.classExists(
                "com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd"
            )
        ) {
            return
        }
        // Returns when the reference is cleared or holds another type.
        val nativeAd = adView.get() as? PAGNativeAd ?: return
        val nativeData = MetadataReader.readJson(
            ReflectionId.PANGLE_NATIVE_JSON_DATA,
            nativeAd.nativeAdData,
            adConfig?.jsonDetails?.getMe(),
            adConfig?.jsonDetails?.getKeys(),
            adConfig?.jsonDetails?.getMd()
        ) ?: return
        // Set before the landing-page checks, so creativeId updates even when extraction stops
        // below and jsonData stays as it was.
        creativeId =
            nativeData.optString(adConfig?.jsonDetails?.getValue(), "")

        // optString without a fallback returns an empty string for a missing key, which the next
        // check treats as absent.
        val landingPageUrl =
            nativeData.optString(adConfig?.stringDetails?.getKey())
        if (landingPageUrl.isNullOrEmpty()) return

        // The filter drops data beginning with '{' and also null data, because null == false is
        // false; only the first match left is stored.
        val landingPageData = AdDataProvider.findValues(
            ReflectionId.PANGLE_NATIVE_LANDING_PAGE,
            nativeAd.nativeAdData,
            landingPageUrl,
            landingPageUrl.length + 1,
            adConfig?.stringDetails?.getMd()
        ).filter { it.getData()?.startsWith("{") == false }
        if (landingPageData.isEmpty()) return
        storeLandingPage(landingPageData.first(), nativeAd.nativeAdData)
    }

    private fun storeLandingPage(
        landingPageRawData: DataResult<String>,
        nativeAdData: PAGNativeAdData
    ) {

        val (type, link) = if (nativeAdData.mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeImage) {
            "image_link" to nativeAdData.icon.imageUrl
        } else {
            "video_link" to findVideoLink(nativeAdData)
        }
        jsonData = JSONObject()
            .apply {
                put("landingPage", landingPageRawData.getData())
                put(type, link)
                put("creativeId", creativeId)
                put("description", nativeAdData.description)
            }
    }

    /**
     * Returns the first extracted string matching the configured regex, or an empty string when
     * there is no container, no regex or no match.
     */
    private fun findVideoLink(nativeAdData: PAGNativeAdData): String {
        val videoSearchResult =
            AdDataProvider.findByKey(
                nativeAdData,
                adConfig?.dataTargetDetails?.getKey() ?: "",
                adConfig?.dataTargetDetails?.getMd()
            )?.getContainer()
        return videoSearchResult?.let {
            StringExtractor.extract(it, adConfig?.dataTargetDetails?.getMl())
                .firstOrNull { item ->
                    adConfig?.dataTargetDetails?.getReg()?.let { regex ->
                        Regex(regex).findAll(item).iterator()
                            .hasNext()
                    } ?: false
                }
        } ?: ""
    }

    override fun getMediaType(): AdMediaType {
        return AdMediaType.UNKNOWN
    }

    override fun getCreativeId(): String {
        return creativeId
    }

    override fun getData(): JSONObject? {
        return jsonData
    }

    fun getNullResult(): Nothing? {
        return null
    }
    override fun init() {
        loadConfig()
    }

    override fun clearData() {
        jsonData = null
        adConfig = null
    }

    private fun loadConfig() {
        adConfig = AdSdkRegistry.getInstance().getConfig(
            AdSdk.PANGLE,
            AdFormat.NATIVE
        ) as PangleAdConfig?
    }
}
