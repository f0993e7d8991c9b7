/*
 * Builds a Nimbus banner handler only when the session carries in-app bidding data, and returns
 * null otherwise. The extractor is stored as the session's adView, and its VAST check picks which
 * class to build.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

class BannerAdHolder : AdFactory2 {

    override fun create(adNetworkParams: AdSession): AdListener2? {
        return adNetworkParams.inAppBidding?.let {
            val extractor = InAppBiddingDataExtractor(adNetworkParams)
            adNetworkParams.adView = extractor
            extractor.extractData(WeakReference(adNetworkParams.inAppBidding))
            when {
                extractor.isVast() -> NimbusBannerAdapter(adNetworkParams)
                else -> NimbusBannerAdNetwork(adNetworkParams)
            }
        }
    }
}
