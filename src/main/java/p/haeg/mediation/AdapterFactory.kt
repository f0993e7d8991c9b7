/*
 * Chooses a Prebid interstitial handler for a session. It installs a bid-info extractor as the
 * session's adView, runs it on the loaded ad, and branches on whether a data type was recognized.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

class AdapterFactory {
    fun createAdapter(adNetworkParams: AdSession): AdListener2? {
        val extractor = PrebidBidInfoExtractor(adNetworkParams)
        adNetworkParams.adView = extractor
        extractor.extractData(WeakReference<Any>(adNetworkParams.loadedAd))
        return if (extractor.dataType != AdDataType.UNKNOWN) {
            PrebidInterstitialAdapter2(adNetworkParams)
        } else {
            PrebidInterstitialAdNetwork(adNetworkParams)
        }
    }
}
