/*
 * Decides whether a mediated ad was served by Prebid by matching a cache id taken from the ad
 * against the Prebid targeting map, then builds a factory for the ad's format. The player config
 * is fetched from the registry at construction. It supplies the regex list and search depths used
 * by every lookup, and each lookup yields null or nothing when it is missing. Native ads take the
 * id from a reflected URL, while other formats apply the regexes to the ad's raw string data.
 */
package p.haeg.mediation

import android.util.ArrayMap
import com.appharbr.sdk.engine.adformat.AdFormat
import java.net.URLDecoder

/**
* Handles the creation of prebid ad models by extracting relevant metadata.
 */
internal class PrebidCacheAdapter(private val adParams: AdNetworkParams) : AdFactory {

    private var lkConfig: AdNetworkConfig3? = null
    private var cacheId: String? = null

    init {
        loadPrebidConfig()
    }

    /**
     * Example: the ad yields hb_cache_id "abc" and no local id, so cacheId is "abc". A map entry
     * hb_cache_id_local of "Prebid_abc" strips to "abc" and matches, which builds a factory for
     * "abc".
     */
    override fun create(adObject: AdDataHolder<*>?): AdFactory2? {
        if (!hasPrebidData()) return null

        var hbCacheId = findValueInMeta(adObject, "hb_cache_id")
        // The local cache id wins over hb_cache_id when both are present.
        cacheId = findValueInMeta(adObject, "hb_cache_id_local") ?: hbCacheId

        // A null cacheId passes this check but then fails every comparison below, because the map
        // values default to non-null strings.
        if (cacheId?.isBlank() == true) return null

        val prebidMap = findPrebidMap()
        val hbCacheLocal = (prebidMap["hb_cache_id_local"] as? String)?.removePrefix("Prebid_") ?: ""
        val hbMapCacheId = prebidMap["hb_cache_id"] ?: ""
        val hbUUID = prebidMap["hb_uuid"] ?: ""

        if (hbCacheLocal != cacheId && hbMapCacheId != cacheId && hbUUID != cacheId) {
            return null
        }

        // When only the local id was found, it also serves as the bid id.
        if (hbCacheId == null) hbCacheId = cacheId ?: ""
        return createPrebidAd(hbCacheId)
    }

    fun hasPrebidData(): Boolean {
        return AdPayloadResolver.getPrebidObjectFromParams(adParams) != null
    }

    private fun loadPrebidConfig() {
        val playerConfig = AdSdkRegistry.getInstance()
            .getAdapter(adParams.mediatorData.sdk, adParams.mediatorData.adFormat) as? PlayerConfigProvider
        lkConfig = playerConfig?.getConfigProvider()
    }


    private fun findValueInMeta(adObject: AdDataHolder<*>?, key: String): String? {
        return if (adParams.mediatorData.adFormat == AdFormat.NATIVE) {
            findCacheIdValue(key)
        } else {
            // For non-native formats, data that is not a String ends the lookup with null.
            RawDataParser.extractMatchedValue(lkConfig?.adUuidRegexList, adObject?.data as? String ?: return null)
        }
    }

    fun findCacheIdValue(key: String): String? {
        // The value for the key inside the URL is used when present, and otherwise the whole URL.
        // The first configured regex that matches wins, and the appnexus parse is the last resort.
        var value: String = findCacheUrl(key) ?: return null

        value = RawDataParser.findValueByKey(key, value) ?: value

        lkConfig?.adUuidRegexList?.forEach {
            val regex = it.reg.toRegex().findAll(value).toList().firstOrNull()?.value
            if (regex != null) {
                return regex
            }
        }

        return parseAppNexusCacheId(value)
    }


    fun findCacheUrl(key: String): String? {
        // Only the first reflected value that starts with "http" is taken.
        val mapMatch = AdDataProvider.findValues(
            ReflectionId.GAM_PREBID_NATIVE_STRING, adParams.adObject,
            key,
            0,
            depth = lkConfig?.adUuid?.md
        ).find { it.value.startsWith("http") }

        return mapMatch?.value
    }

    private fun findPrebidMap(): ArrayMap<*, *> {
        // The map holding hb_cache_id_local is preferred, then hb_cache_id, then hb_uuid. If none
        // is found, an empty map makes every comparison in create fail.
        return AdPayloadResolver.getPrebidObjectFromParams(adParams)?.let {
            findPrebidMapByKey(it, "hb_cache_id_local")
                ?: findPrebidMapByKey(it, "hb_cache_id")
                ?: findPrebidMapByKey(it, "hb_uuid")
                ?: ArrayMap<Any?, Any?>()
        } ?: ArrayMap<Any?, Any?>()
    }

    private fun findPrebidMapByKey(prebidData: Any, key: String): ArrayMap<*, *>? {
        // The map is the parent container of the found value, and it is used only if that parent
        // is an ArrayMap.
        return AdDataProvider.findValue<Any>(
            ReflectionId.PREBID_OBJECT,
            prebidData,
            key,
            depth = lkConfig?.pUuid?.md
        )?.parent as? ArrayMap<*, *>
    }

    fun parseAppNexusCacheId(shrunkData: String): String? {
        return try {
            // Example: "hb_cache_id_appnexus%3Dabc%26x%3D1" decodes to
            // "hb_cache_id_appnexus=abc&x=1", which yields "abc". Without the prefix, the text
            // before the first "&" is returned. A malformed escape is logged and gives null.
            val decodedData = URLDecoder.decode(shrunkData, "UTF-8")
            val prefix = "hb_cache_id_appnexus="
            val startIndex = decodedData.removePrefix(prefix)
            // With no "&", endIndex is -1 and the rest of the string is the id.
            val endIndex = startIndex.indexOf("&")

            if (endIndex == -1) startIndex else startIndex.substring(0, endIndex)
        } catch (e: Exception) {
            ErrorLogger.log(e)
            null
        }
    }


    private fun createPrebidAd(prebidUUID: String): AdFactory2? {
        // Any format other than these four yields no factory.
        return when (adParams.mediatorData.adFormat) {
            AdFormat.BANNER -> BidderAdNetworkFactory(prebidUUID)
            AdFormat.INTERSTITIAL -> BidderAdFactory(prebidUUID)
            AdFormat.REWARDED -> BidderAdapterFactory(prebidUUID)
            AdFormat.NATIVE -> BidderDetails(InAppBiddingProvider(), prebidUUID)
            else -> null
        }
    }
}
