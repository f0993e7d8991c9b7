package p.haeg.mediation

import java.lang.ref.WeakReference

class BidderAdapterFactory(private val bidderUuid: String) : AdFactory2 {
    override fun create(adNetworkParams: AdSession): AdListener2? {
        // Only sessions that carry in-app bidding data get an adapter; the tracker below becomes
        // the session's data holder, which the adapter reads.
        adNetworkParams.inAppBidding ?: return null
        val adView = AdPayloadResolver.getPrebidObjectFromParams(adNetworkParams) ?: return null
        val bidderTracker = BidderAdTracker(adNetworkParams, bidderUuid)
        adNetworkParams.setAdView(bidderTracker)
        // The view is passed weakly, so the tracker does not keep it alive.
        bidderTracker.extractData(WeakReference<Any>(adView))
        return PrebidRewardedVastAdapter(adNetworkParams)
    }
}
