/*
 * Reads creative data out of a myTarget ad by reflection. extractData resolves the inner ad object
 * and passes it to two steps. parseType marks the ad MRAID when its type is "html" and JSON
 * otherwise. parseId reads the id, then either the HTML source or the landing fields, video and
 * images into dataJson. resolveAdType maps the format and the presence of a video URL to a
 * VastType. Results live in private fields and are read through the getters.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.common.models.ImageData
import com.my.target.common.models.VideoData
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.ArrayList

internal class MyTargetAdData(
    private val adFormat: AdFormat,
    private val myTargetConfig: BaseAdConfig?
) : AdDataProcessor<Any>() {
    /**
     * Only parseLanding creates this object, so it stays null for MRAID ads and after clearData,
     * and every put on it is skipped.
     */
    private var dataJson: JSONObject? = null
    private var videoUrl: String? = null

    override fun getMediaType(): AdMediaType = renderType

    override fun getCreativeId(): String = adId

    override fun getAdFormatType(): VastType = adType

    override fun getMarkup(): String? = source

    private var adId: String = ""
    /**
     * These defaults survive whenever a step is not reached; for example, an MRAID ad keeps
     * NATIVE_AD, because resolveAdType runs only from parseLanding.
     */
    private var adType: VastType = VastType.NATIVE_AD
    private var renderType: AdMediaType = AdMediaType.NORMAL
    private var source: String? = null
    private var dataType: AdDataType = AdDataType.UNKNOWN

    override fun init() {
    }

    /**
     * With no type field, dataType stays UNKNOWN, and parseId then treats the ad like JSON.
     */
    private fun parseType(adBaseObject: Any) {
        ActivityProvider.getField(adBaseObject, "type", 2, String::class.java)?.let { type ->
            dataType = when {
                type.equals("html", ignoreCase = true) -> {
                    renderType = AdMediaType.MRAID
                    AdDataType.MRAID
                }

                else -> {
                    AdDataType.JSON
                }
            }
        }
    }

    private fun parseId(adBaseObject: Any) {
        // A missing id leaves adId empty, so the next extractData call tries again.
        adId = ActivityProvider.getField(adBaseObject, "id", 2, String::class.java) ?: ""
        when (dataType) {
            AdDataType.MRAID -> {
                source = ActivityProvider.getField(adBaseObject, "source", 2, String::class.java)
            }

            else -> {
                parseLanding(adBaseObject)
            }
        }
    }

    /**
     * The direct icon and image fields come first; parseAssets fills in an image from the lists
     * only when neither direct field was found.
     */
    private fun parseImages(adBaseObject: Any) {
        getImageUrl(adBaseObject, "icon")?.let {
            dataJson?.put("icon", it)
        }
        getImageUrl(adBaseObject, "image")?.let {
            dataJson?.put("image", it)
        }
        parseAssets(adBaseObject)
    }

    private fun parseLanding(adBaseObject: Any) {
        val clickUrl = ActivityProvider.getField(adBaseObject, "trackingLink", 2, String::class.java)
        val description = ActivityProvider.getField(adBaseObject, "description", 2, String::class.java)
        val title = ActivityProvider.getField(adBaseObject, "title", 2, String::class.java)
        // With org.json, putting a null value removes the key, so a field that is missing leaves
        // its key absent.
        dataJson = JSONObject().apply {
            put("landing_page", clickUrl)
            put("description", description)
            put("title", title)
        }
        parseVideo(adBaseObject)
        // This runs after parseVideo so that hasVideoUrl reflects the video lookup.
        resolveAdType()
    }

    override fun extractData(adView: WeakReference<Any>) {
        // Once an id has been read, later calls do nothing; clearData does not reset adId.
        if (adId.isBlank() && AppUtils.classExists("com.my.target.common.BaseAd")) {
            val baseAd = when (adFormat) {
                // A banner object is used as it is, while other formats must be a BaseAd or the
                // method returns.
                AdFormat.BANNER -> adView.get()
                else -> adView.get() as? com.my.target.common.BaseAd
            }
            if (baseAd == null) return
            // A missing config, missing string details or an unresolved object ends extraction and
            // leaves all fields untouched.
            val myTargetAd = myTargetConfig?.getStringDetails()?.let {
                ReflectionHelper.resolve(it.key, baseAd, it.md)
            } ?: return
            parseType(myTargetAd)
            parseId(myTargetAd)
        }
    }

    private fun getImageUrl(adBaseObject: Any, fieldName: String): String? {
        val imageData = ActivityProvider.getField(adBaseObject, fieldName, 2, ImageData::class.java)
        return imageData?.url?.takeIf { it.isNotBlank() }
    }

    private fun parseAssets(adBaseObject: Any) {
        val hasIcon = dataJson?.has("icon") ?: false
        val hasImage = dataJson?.has("image") ?: false
        // Any directly found icon or image stops the lookup in the list fields.
        if (hasIcon || hasImage) return
        getFirstImageUrl(adBaseObject, "portraitImages")?.let {
            // put returns the JSONObject itself, so a non-null result means an image was stored
            // and the landscape lookup is skipped.
            if (dataJson?.put("image", it) != null) return
        }
        getFirstImageUrl(adBaseObject, "landscapeImages")?.let {
            dataJson?.put("image", it)
        }
    }

    private fun getFirstImageUrl(adBaseObject: Any, fieldName: String): String? {
        val images = ActivityProvider.getField(adBaseObject, fieldName, 0, ArrayList::class.java)
        // Only the first entry is checked; a missing list, an empty list or a non-ImageData entry
        // gives null.
        val first = images?.getOrNull(0) as? ImageData
        return first?.url?.takeIf { it.isNotBlank() }
    }

    private fun parseVideo(adBaseObject: Any) {
        // If either myTarget model class is missing, neither video nor images are parsed.
        if (!AppUtils.classExists("com.my.target.common.models.VideoData") ||
            !AppUtils.classExists("com.my.target.common.models.ImageData")
        ) {
            return
        }
        // The let block ends in an assignment, so it yields Unit, and images are parsed only when
        // no videoBanner resolves. A found banner without a URL still sets VIDEO, while
        // hasVideoUrl stays false.
        ReflectionHelper.resolve("videoBanner", adBaseObject, 1)?.let { videoBannerData ->
            val videoUrlData = ReflectionHelper.resolve(
                AdViewType.MYTARGET_VIDEO_DATA_OBJECT,
                VideoData::class.java,
                videoBannerData,
                myTargetConfig?.getStringDetails()?.ml
            )
            videoUrl = videoUrlData?.url
            dataJson?.put("video", videoUrl)
            renderType = AdMediaType.VIDEO
        } ?: parseImages(adBaseObject)
    }

    /**
     * adId, dataType, adType and renderType are kept, so the getters still answer after clearing.
     */
    override fun clearData() {
        dataJson = null
        source = null
    }

    private fun resolveAdType() {
        // For example, REWARDED with a video URL gives REWARDED_AD_JSON, and BANNER gives
        // NATIVE_AD.
        adType = when (adFormat) {
            AdFormat.INTERSTITIAL -> {
                when {
                    hasVideoUrl() -> VastType.INTERSTITIAL_VAST
                    else -> VastType.INTERSTITIAL_AD_JSON
                }
            }

            AdFormat.REWARDED -> {
                when {
                    hasVideoUrl() -> VastType.REWARDED_AD_JSON
                    else -> VastType.REWARDED_AD_JSON_2
                }
            }

            AdFormat.NATIVE -> {
                when {
                    hasVideoUrl() -> VastType.UNIFIED_NATIVE_AD_WITH_VIDEO
                    else -> VastType.NATIVE_AD
                }
            }

            else -> {
                VastType.NATIVE_AD
            }
        }
    }

    override fun getData(): JSONObject? {
        return dataJson
    }

    /**
     * False for UNKNOWN as well as for MRAID.
     */
    fun isJson() = AdDataType.JSON == dataType
    fun hasVideoUrl(): Boolean = !videoUrl.isNullOrBlank()
}
