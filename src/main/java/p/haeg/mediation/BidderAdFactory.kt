/*
 * Creates the listener for a bidding session: returns null when the session has no inAppBidding or
 * no bid object resolves, otherwise registers a tracker on the session, extracts the bid's data
 * and chooses the adapter by isVast.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

class BidderAdFactory(val bidderUuid: String) : AdFactory2 {
    override fun create(adNetworkParams: AdSession): AdListener2? {
        if (adNetworkParams.inAppBidding == null) return null

        val adView = AdPayloadResolver.getPrebidObjectFromParams(adNetworkParams) ?: return null
        val prebidMonitor = BidderAdTracker(adNetworkParams, bidderUuid)
        adNetworkParams.setAdView(prebidMonitor)

        prebidMonitor.extractData(WeakReference(adView))
        return if (prebidMonitor.isVast()) {
            PrebidInterstitialAdapter.Adapter(adNetworkParams)
        } else {
            InterstitialPrebidAdapter(adNetworkParams)
        }
    }
}
