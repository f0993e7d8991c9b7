/*
 * Reads the Prebid cache id once at construction and passes it to the inherited bid-response
 * processing on each extraction.
 */
package p.haeg.mediation

import android.util.ArrayMap
import java.lang.ref.WeakReference

class PrebidCacheAdapter2(
    adNetworkParams: AdSession,
    private val adUuidReflectionId: ReflectionId
) : PrebidBidParser(adNetworkParams) {
    private var cacheId: String? = null

    init {
        try {
            loadCacheId()
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun extractData(adView: WeakReference<Any>) {
        try {
            processBidResponse(adView, cacheId.orEmpty())
        } catch (e: Exception) {/** Do nothing **/
        }
    }

    private fun loadCacheId() {
        // Any null step or type mismatch (no Prebid object, no value, not an ArrayMap, entry not a
        // String) leaves cacheId null, so extraction then receives an empty string.
        cacheId = AdPayloadResolver.getPrebidObjectFromParams(adNetworkParams)?.let {
            AdDataProvider.findValue<Any>(
                adUuidReflectionId,
                it,
                "hb_cache_id",
                mediationConfig?.adUuid?.md
            )?.value as? ArrayMap<String, Any?>
        }?.get("hb_cache_id") as? String
    }

}
