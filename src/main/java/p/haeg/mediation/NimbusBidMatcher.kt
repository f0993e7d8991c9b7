/*
 * Decides whether a stored Nimbus bid won a GAM auction and, for banners, supplies a holder for
 * it. create requires a Nimbus response whose bid auction_id equals an id cut from the holder's
 * string data. That id is found with the GAM config's key, length and regex. Any other format, or
 * a mismatch, yields null.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class NimbusBidMatcher(
    private val adNetworkParams: AdSession,
) : AdFactory {

    fun hasNimbusBid(): Boolean {
        return NimbusResponseProvider.getNimbusResponse(adNetworkParams) != null
    }

    override fun create(adDataHolder: AdDataHolder<*>?): AdFactory2? {
        if (hasNimbusBid() && isAuctionMatched(adDataHolder)) {
            return when (adNetworkParams.mediatorData.format) {
                AdFormat.BANNER -> BannerAdHolder()
                else -> null
            }
        }
        return null
    }


    /**
     * Takes len characters starting at the key itself. For example, key "a=" with len 6 in
     * "xa=1234y" gives "a=1234". If fewer characters follow, substring throws, and
     * isAuctionMatched turns that into false.
     */
    private fun extractKeyedValue(key: String, content: String, len: Int): String? {
        val startIndex = content.indexOf(key)

        return if (startIndex >= 0) {
            content.substring(startIndex, startIndex + len)
        } else {
            null
        }
    }

    private fun extractAuctionId(metaDataExtractor: AdDataHolder<*>?): String? {
        val adapterConfig = AdSdkRegistry.getInstance()
            .getAdNetworkConfig(AdSdk.GAM, adNetworkParams.mediatorData.format) as? AdNetworkConfig7

        // Data that is not a String gives no id.
        val str = metaDataExtractor?.data as? String ?: return null

        // Only the first regex match inside the window is used, with the key text removed from it.
        return adapterConfig?.iabAuctionId?.let { keyedValue ->
            extractKeyedValue(keyedValue.key, str, keyedValue.ml.toInt())?.let { foundValue ->
                Regex(keyedValue.reg).findAll(foundValue).toList().firstOrNull()?.value
                    ?.replace(keyedValue.key, "")
            }
        }
    }

    private fun isAuctionMatched(metaDataExtractor: AdDataHolder<*>?): Boolean {
        return try {
            // A blank or missing auction_id, or a null extracted id, makes the result false.
            NimbusResponseProvider.getNimbusResponse(adNetworkParams)?.bid?.auction_id
                ?.takeIf { it.isNotBlank() }
                ?.equals(extractAuctionId(metaDataExtractor))
                ?: false
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
            false
        }
    }
}
