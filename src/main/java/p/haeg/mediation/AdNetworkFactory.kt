/*
 * Chooses the Prebid banner adapter for a loaded ad, using what PrebidBidInfoExtractor recognises
 * in it. A recognised data type selects the native-banner adapter; UNKNOWN selects the plain
 * banner adapter.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference

internal class AdNetworkFactory {

    fun createAdNetwork(adNetworkParams: AdNetworkParams): AdListener2 {

        val prebidBidInfoExtractor = PrebidBidInfoExtractor(adNetworkParams)

        adNetworkParams.setAdView(prebidBidInfoExtractor)

        // dataType is read only after extractData has run on the loaded ad, which the extractor
        // receives through a weak reference.
        prebidBidInfoExtractor.extractData(WeakReference<Any>(adNetworkParams.loadedAd))

        val adapter = if (prebidBidInfoExtractor.dataType != AdDataType.UNKNOWN) {
            PrebidNativeBannerAdapter(adNetworkParams)
        } else {
            PrebidBannerAdapter(adNetworkParams)
        }

        return adapter

    }

}
