/*
 * Decides whether an Amazon bid response belongs to a given ad's metadata and, only for banners,
 * supplies a factory. create first requires a bid response, then matchesBidIdentifier compares the
 * rendering bundle's bid_identifier with a slice of the metadata string that extractBidId cuts out
 * using the key and length from the Amazon adapter config.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AmazonBidMatcher(val adNetworkParams: AdNetworkParams) : AdFactory {

    fun hasBidResponse(): Boolean {
        return AmazonBidHelper.getBidResponse(adNetworkParams) != null
    }

    override fun create(metaData: AdDataHolder<*>?): AdFactory2? {
        if (hasBidResponse() && matchesBidIdentifier(metaData)) {
            return when (adNetworkParams.getMetaData().getAdFormat()) {
                AdFormat.BANNER -> AdAdapterFactory()
                else -> null
            }
        }
        return null
    }

    /**
     * The slice starts at the key itself, so it includes the key: data "a;k=12345;", key "k=",
     * idLength 5 gives idx 2 and substring(2, 7) = "k=123". A missing key gives null; too few
     * characters after the key makes substring throw.
     */
    fun extractBidId(key: String, data: String, idLength: Int): String? {
        val idx = data.indexOf(key)
        return if (idx >= 0) {
            data.substring(idx, idx + idLength)
        } else {
            null
        }
    }

    fun getBidFromMetaData(metaData: AdDataHolder<*>?): String? {
        val amazonAdapterConfigBase = AdSdkRegistry.getInstance().getAdapterConfig(
            AdSdk.AMAZON,
            adNetworkParams.getMetaData().getAdFormat()
        ) as? AmazonAdapterConfigBase

        // Only String metadata can be searched; other data types, or null metadata, give no bid
        // id.
        val data = (metaData?.data as? String) ?: return null

        return amazonAdapterConfigBase?.getConfigDetails()?.let { details ->
            extractBidId(details.getKey(), data, details.getMl().toInt())
        }
    }

    /**
     * Any exception, including one from substring in extractBidId, is logged and counts as no
     * match.
     */
    fun matchesBidIdentifier(metaData: AdDataHolder<*>?): Boolean = try {
        val bidIdentifier = AmazonBidHelper.getBidResponse(adNetworkParams)
            ?.getRenderingBundle()
            ?.getString("bid_identifier")

        (!bidIdentifier.isNullOrBlank()
                && getBidFromMetaData(metaData)?.contains(bidIdentifier) == true)
    } catch (e: Exception) {
        ErrorLogger.logException(e)
        false
    }
}
