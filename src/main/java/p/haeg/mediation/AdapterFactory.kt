/*
 * Chooses a Prebid interstitial adapter. The session's adView becomes a bid-info extractor that
 * reads the loaded ad; found bid info selects PrebidInterstitialAdapter2, otherwise
 * PrebidInterstitialAdNetwork.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

class AdapterFactory {
    fun createAdapter(adNetworkParams: AdSession): AdListener2? {
        val extractor = PrebidBidInfoExtractor(adNetworkParams)
        adNetworkParams.adView = extractor
        extractor.extractBidInfo(WeakReference(adNetworkParams.loadedAd))
        return if (extractor.hasBidInfo()) {
            PrebidInterstitialAdapter2(adNetworkParams)
        } else {
            PrebidInterstitialAdNetwork(adNetworkParams)
        }
    }
}
