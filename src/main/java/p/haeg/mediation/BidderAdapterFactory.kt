/*
 * Builds a rewarded VAST adapter only for sessions that carry an in-app bidding object and whose
 * ad view can be resolved. It replaces the session's bidding value with a tracker tagged with the
 * bidder UUID, then starts the bidder load.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

class BidderAdapterFactory(private val bidderUuid: String) : AdFactory {
    override fun createAdapter(adNetworkParams: AdSession): AdListener2? {
        // Either missing piece returns null before the session is changed.
        adNetworkParams.inAppBidding ?: return null
        val adView = AdPayloadResolver.instance.resolve(adNetworkParams) ?: return null
        val bidderTracker = BidderAdTracker(adNetworkParams, bidderUuid)
        adNetworkParams.inAppBidding = bidderTracker
        bidderTracker.loadBidderAd(WeakReference<Any>(adView))
        return PrebidRewardedVastAdapter(adNetworkParams)
    }
}
