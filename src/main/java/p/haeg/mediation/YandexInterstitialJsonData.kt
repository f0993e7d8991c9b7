/*
 * Pulls a JSON string out of a Yandex interstitial ad and reduces it to a small JSONObject of
 * creative fields. extractData checks that the SDK class is present, that the weak reference still
 * holds an InterstitialAd and that a data config exists; parseData then walks the JSON by
 * config-supplied keys. The result is built only once: dataJson is set before parsing, so later
 * calls return early until clearData resets it.
 */
package p.haeg.mediation

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.yandex.mobile.ads.interstitial.InterstitialAd
import java.lang.ref.WeakReference
import org.json.JSONObject

class YandexInterstitialJsonData constructor(private val config: InterstitialConfig9?) : AdDataProcessor<Any>() {
    private var adId = ""
    private var dataJson: JSONObject? = null

    override fun extractData(adView: WeakReference<Any>) {
        if (dataJson != null) {
            return
        }
        if (!AppUtils.classExists("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return
        }

        val ad = adView.get() as? InterstitialAd ?: return
        val dataCfg = config?.dataConfig ?: return

        AdDataProvider.extract(
            AdViewType.YANDEX_INTERSTITIAL_DATA,
            ad,
            dataCfg.key,
            dataCfg.md
        )?.value?.let {
            parseData(it, dataCfg)
        }
    }

    private fun parseData(data: String, dataCfg: RefStringConfigAdNetworksDetails) {
        try {
            dataJson = JSONObject()
            val root = JSONObject(data)
            val di = root.optJSONObject(dataCfg.reg)
            val array = di?.optJSONArray(dataCfg.key)
            // The path is root, then the object under dataCfg.reg, then the array under
            // dataCfg.key, then its element at index dataCfg.ml; any missing step leaves adId
            // empty.
            val linkData = array?.optJSONObject(dataCfg.ml)
            adId = linkData?.optString("id")?:""

            var idCidJsonKey = ""
            var idCidJsonValue = ""
            var imgCidJsonKey = ""
            var imgCidJsonValue = ""

            val link = config?.details?.reg
            val price = config?.details?.key
            // cidRawData holds two keys joined by a colon, so "a:b" gives key a and value b;
            // without a colon, it[1] throws and the catch ends parsing.
            config?.details?.cidRawData?.split(":")?.let {
                imgCidJsonKey = it[0]
                imgCidJsonValue = it[1]
            }

            val cfgField = config?.inDataConfig
            cfgField?.let {
                val idKey = it.key
                val cidKey = it.reg
                it.cidRawData?.split(":")?.let {
                    idCidJsonKey = it[0]
                    idCidJsonValue = it[1]
                }

                linkData?.apply {
                    optJSONArray(dataCfg.cidRawData)?.let {
                        for(i in 0 until it.length()) {
                            val obj = it.optJSONObject(i) ?: continue
                            // Each entry is matched by its idCidJsonKey field against idKey,
                            // cidKey or imgCidJsonKey, and its idCidJsonValue field is copied;
                            // getString throws on a missing field, which stops the loop.
                            val cidValue = obj.optString(idCidJsonKey)
                            if (cidValue == idKey) {
                                dataJson?.put(idKey, obj.getString(idCidJsonValue))
                            } else if (cidValue == cidKey) {
                                dataJson?.put("description", obj.getString(idCidJsonValue))
                            } else if (cidValue == imgCidJsonKey) {
                                dataJson?.put(
                                    "image",
                                    obj.optJSONObject(idCidJsonValue)?.optJSONObject(imgCidJsonValue)
                                        ?.optString(price)
                                )
                            }
                        }
                    }
                }
            }
            // If any step of the chain yields null, landing_page stays unset, because put with a
            // null value removes the key.
            dataJson?.put("landing_page",linkData?.optJSONObject(link)?.optString(price))
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun getAdFormatType() : VastType? {
        return VastType.INTERSTITIAL_AD_JSON
    }

    override fun getCreativeId(): String? {
        return adId
    }

    override fun getData(): JSONObject? {
        return dataJson
    }

    override fun getMediaType(): AdMediaType {
        return AdMediaType.NORMAL
    }

    override fun clearData() {
        // adId is kept; only the JSON is reset, which lets extractData run again.
        dataJson = null
    }

    override fun release() {
    }
}
