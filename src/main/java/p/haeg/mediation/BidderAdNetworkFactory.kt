/*
 * Builds an ad network for in-app bidding results; nothing is created unless inAppBidding is set
 * and AdObjectResolver finds an ad object. The tracker is attached to the params before the bidder
 * ad loads. Its flags then choose the network, with isModern checked before isLegacy and
 * DefaultAdNetwork as the fallback.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

class BidderAdNetworkFactory(val bidderUuid: String) : AdNetworkFactory {


    override fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetwork? {
        return adNetworkParams.inAppBidding?.let { _ ->
            AdObjectResolver.resolve(adNetworkParams)?.let {
                val customTracker = BidderAdTracker(adNetworkParams, bidderUuid)
                adNetworkParams.setAdTracker(customTracker)
                customTracker.loadBidderAd(WeakReference(it))

                when {
                    customTracker.isModern -> ModernAdNetwork(adNetworkParams)
                    customTracker.isLegacy -> LegacyAdNetwork(adNetworkParams)
                    else -> DefaultAdNetwork(adNetworkParams)
                }
            }
        }
    }
}
