/*
 * Reads a Base64-encoded string out of a Yandex RewardedAd. extractData pulls a response string
 * through AdDataProvider using the config's extraction details. parseAdResponse then walks that
 * JSON to the ad entry, records the entry's id as the creative ID, and decodes the matching
 * raw-data entry to UTF-8 text. decodedData is filled once and kept until clearData, and media
 * type is always VIDEO.
 */
package p.haeg.mediation

import android.util.Base64
import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.yandex.mobile.ads.rewarded.RewardedAd
import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import org.json.JSONObject

class YandexRewardedDataExtractor(private val config: YandexRewardedConfig?) :
    AdDataProcessor<Any>() {

    private var decodedData: String? = null
    private var adId: String = ""

    fun getEmptyData(): Void? = null

    fun reset(){ }

    override fun extractData(adView: WeakReference<Any>) {

        // A non-blank decoded string ends further work; a null or blank one lets extraction try
        // again.
        if (!decodedData.isNullOrBlank()) return
        // Returns when the Yandex class is absent, before the RewardedAd type check runs.
        if (!AppUtils.classExists("com.yandex.mobile.ads.rewarded.RewardedAd")) return

        var result: RewardedAd? = null

        val adViewObject = adView.get()
        // Only a RewardedAd is processed; any other object, or a collected reference, leaves
        // nothing extracted.
        if (adViewObject is RewardedAd) {
            result = adViewObject
        }

        result?.let {
            config?.getExtractionDetails()?.let {
                AdDataProvider.extract(
                    ReflectionId.YANDEX_REWARDED_DATA,
                    result,
                    it.key,
                    it.md
                )?.let { value ->
                    value.getResult()?.let { string ->
                        parseAdResponse(string, it)
                    }
                }
            }
        }
    }

    fun parseAdResponse(value: String, cfg: RefStringConfigAdNetworksDetails) {
        try {
            config?.getCidDetails()?.let { i ->

                val regSegments: List<String>
                val reg: String
                val regSubKey: String

                // reg is a "first:second" pair, so "p:q" gives reg "p" and regSubKey "q". A value
                // without a colon throws at index 1, and the catch below logs it. A null reg
                // leaves both parts empty.
                if (i.reg != null) {
                    regSegments = i.reg.split(":")
                    reg = regSegments[0]
                    regSubKey = regSegments[1]
                } else {
                    reg = ""
                    regSubKey = ""
                }


                val rawDataSegments: List<String>
                val rawKey: String
                val rawSubKey: String

                // cidRawData is split the same way: the first part names the field compared with
                // reg, and the second names the object holding the encoded value.
                if (i.cidRawData != null) {
                    rawDataSegments = i.cidRawData.split(":")
                    rawKey = rawDataSegments[0]
                    rawSubKey = rawDataSegments[1]
                } else {
                    rawKey = ""
                    rawSubKey = ""
                }


                // The path uses cfg's reg, key and ml, not the split values from the cid details:
                // object cfg.reg, then array cfg.key, then the object at index cfg.ml. Any missing
                // step gives null, and adId becomes empty.
                val adJson = JSONObject(value)
                    .optJSONObject(cfg.reg)
                    ?.optJSONArray(cfg.key)
                    ?.optJSONObject(cfg.ml)
                adId = adJson?.optString("id") ?: ""
                adJson?.let {
                        it.optJSONArray(cfg.cidRawData)?.let {
                            for (rawRegIndex in 0 until it.length()) {
                                    it.optJSONObject(rawRegIndex)?.let {
                                        // Every entry whose rawKey field equals reg is decoded, so
                                        // with several matches the last one wins.
                                        if (it.optString(rawKey) == reg) {
                                            // The encoded text is the i.key string inside the
                                            // rawSubKey object, then the regSubKey object; the
                                            // decoded bytes are read as UTF-8.
                                            decodedData = String(
                                                Base64.decode(
                                                    it.optJSONObject(rawSubKey)?.optJSONObject(
                                                        regSubKey
                                                    )?.optString(i.key),
                                                    Base64.DEFAULT
                                                ),
                                                StandardCharsets.UTF_8
                                            )
                                        }
                                    }
                                }
                            }
                    }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun getMediaType(): AdMediaType? {
        return AdMediaType.VIDEO
    }

    override fun getCreativeId(): String {
        return adId
    }

    /**
     * Only decodedData is cleared, so getCreativeId keeps returning the last ad ID.
     */
    override fun clearData() {
        decodedData = null
    }

    override fun getData(): String? {
        return decodedData
    }
}
