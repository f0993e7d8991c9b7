/*
 * Builds a Prebid adapter for an in-app bidding ad. It first runs a BidderAdTracker over the ad's
 * payload, then picks the adapter class from what the tracker found.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

class BidderAdNetworkFactory(val bidderUuid: String) : AdFactory2 {


    override fun create(adNetworkParams: AdNetworkParams): AdNetwork? {
        // Returns null when there is no bidding data or no payload object. The tracker is attached
        // as the params' ad view before extraction and before any adapter is constructed from
        // those params.
        return adNetworkParams.inAppBidding?.let { _ ->
            AdPayloadResolver.getPrebidObjectFromParams(adNetworkParams)?.let {
                val customTracker = BidderAdTracker(adNetworkParams, bidderUuid)
                adNetworkParams.setAdView(customTracker)
                customTracker.extractData(WeakReference(it))

                // VAST is checked before JSON, and anything else gets PrebidBannerAdapter5.
                when {
                    customTracker.isVast() -> PrebidBannerAdapter3(adNetworkParams)
                    customTracker.isJson() -> LegacyAdNetwork(adNetworkParams)
                    else -> PrebidBannerAdapter5(adNetworkParams)
                }
            }
        }
    }
}
