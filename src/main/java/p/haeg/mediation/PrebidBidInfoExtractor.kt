/*
 * Pulls creative data from the winning bid of a Prebid banner, interstitial or rewarded unit,
 * parses its markup and stores its creative id as referenceId. Any exception is swallowed, so a
 * failure just leaves the earlier state in place.
 */
package p.haeg.mediation

import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.RewardedAdUnit
import org.prebid.mobile.rendering.bidding.data.bid.Bid
import java.lang.ref.WeakReference

class PrebidBidInfoExtractor(adNetworkParams: AdSession) : AbstractPrebidResponseParser(adNetworkParams) {

    override fun extractData(adView: WeakReference<Any>) {
        try {
            // Skipped unless dataType is still UNKNOWN and the weak reference has not been
            // cleared.
            if (dataType == AdDataType.UNKNOWN && adView.get() != null) {

                val winningBid: Bid? = when (adView.get()) {
                    is BannerView -> {
                        val broadcast = (adView.get() as BannerView).bidResponse
                        broadcast?.winningBid
                    }
                    is InterstitialAdUnit -> {
                        val broadcast = (adView.get() as InterstitialAdUnit).bidResponse
                        broadcast?.winningBid
                    }
                    is RewardedAdUnit -> {
                        val broadcast = (adView.get() as RewardedAdUnit).bidResponse
                        broadcast?.winningBid
                    }
                    else -> null
                }
                // With no bid response or no winning bid, nothing is parsed and referenceId keeps
                // its old value.
                winningBid?.let { bid ->
                    parseData(bid.adm)
                    referenceId = bid.crid
                }
            }
        } catch (ignore: Exception) {
        }
    }
}
