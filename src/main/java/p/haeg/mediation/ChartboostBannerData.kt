/*
 * Pulls a creative id and ad markup out of a Chartboost banner by reflection. extractData resolves
 * the SDK Ad object and reads a config-named string field. parseCrid sets crid from that field and
 * returns what becomes the initial adMarkup. A second reflective read fetches a raw-data map, and
 * when that map is present the decoded markup replaces adMarkup. getData exposes adMarkup. A
 * non-blank crid turns later extractData calls into no-ops.
 */
package p.haeg.mediation

import com.chartboost.sdk.ads.Ad
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class ChartboostBannerData(private val config: ChartboostConfig) : AdDataHolder<Any> {
    private var adMarkup: String? = null
    var crid: String = ""
        private set

    override fun extractData(adView: WeakReference<Any>) {
        // Extraction is one-shot only after a crid is found; if crid stays blank, later calls
        // retry the whole lookup.
        if (crid.isNotBlank()) return
        if (!AppUtils.classExists("com.chartboost.sdk.ads.Ad")) return

        ReflectionHelper.resolve(
            im = ReflectionId.CHARTBOOST_BANNER_DATA_OBJ,
            clazz = Ad::class.java,
            instance = adView.get(),
            fieldValue = config.genericDetails.md
        )?.let { ad ->
            val details = config.stringDetails
            AdDataProvider.fetch(
                im = ReflectionId.CHARTBOOST_BANNER_DATA,
                instance = ad,
                fieldName = details.key,
                md = details.md
            )?.let {
                // adMarkup becomes null when the field is valid JSON or not a String, and becomes
                // the raw string when it is not JSON.
                adMarkup = parseCrid(it.value)
                parseAdData(
                    AdDataProvider.fetch(
                        im = ReflectionId.CHARTBOOST_BANNER_DATA_PARENT,
                        instance = ad,
                        fieldName = details.cidRawData ?: "post_video",
                        md = details.md
                    )
                )
            }
        }
    }

    private fun parseCrid(data: Any?): String? {
        if (data !is String) return null
        try {
            val json = JSONObject(data)
            // optString returns "" when the key is absent, which leaves extraction retryable.
            crid = json.optString("crid")
            return null
        } catch (e: JSONException) {
            val reg = Regex(config.stringDetails.reg)
            // Takes the last group of the first regex match and wraps it in braces, so a group
            // like "crid":"abc" parses as {"crid":"abc"} and sets crid to abc.
            reg.findAll(data).firstOrNull()?.groups?.last()?.value?.let {
                try {
                    val wrappedJson = JSONObject("{$it}")
                    crid = wrappedJson.optString("crid")
                } catch (e: JSONException) {
                    ErrorLogger.logError(e)
                }
            }
        }
        return data
    }

    private fun parseAdData(adData: DataResult<String>?) {
        (adData?.payload as? Map<*, *>)?.let {
            try {
                // A non-String value throws ClassCastException, which the catch logs, leaving
                // adMarkup unchanged.
                val markup = it["{% adm %}"] as String?
                val encoding = it["{% encoding %}"]
                // A missing encoding is passed as an empty string, while a non-String encoding
                // becomes null through the safe cast.
                adMarkup = when (encoding) {
                    null -> ChartboostHelper.decodeContent("", markup)
                    else -> ChartboostHelper.decodeContent(encoding as? String, markup)
                }
            } catch (e: Exception) {
                ErrorLogger.logError(e)
            }
        }
    }

    override fun getData(): Any? = adMarkup
}
