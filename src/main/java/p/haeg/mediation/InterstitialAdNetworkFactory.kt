/*
 * Picks an interstitial adapter by inspecting the ad object with an InterstitialTracker. Video ads
 * get ExternalAdNetwork and all others get FallbackAdNetwork.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InterstitialAdNetworkFactory {

    fun createAdNetwork(adNetworkParams: AdNetworkParams): AdNetwork {

        val customTracker = InterstitialTracker(AdFormat.INTERSTITIAL)
        // Extraction happens before the tracker is attached to the params, and both happen before
        // either adapter is constructed.
        customTracker.extractData(WeakReference(adNetworkParams.adObject))
        adNetworkParams.setAdView(customTracker)
        return if (customTracker.isVideo) {
            ExternalAdNetwork(adNetworkParams)
        } else {
            FallbackAdNetwork(adNetworkParams)
        }
    }

}
