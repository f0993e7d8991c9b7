/*
 * Picks the BidMachine interstitial adapter for a session. With no registered BidMachine
 * interstitial config it returns the plain adapter; otherwise it picks the video adapter when the
 * wrapped ad is VAST.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InterstitialAdapterFactory {

    fun createInterstitialAdapter(adNetworkParams: AdSession): AdListener2 {
        val registry = AdapterRegistry.getInstance()
        val bmHeaderBidder = AdSdk.BID_MACHINE

        val adapter = registry.getAdapter(bmHeaderBidder, AdFormat.INTERSTITIAL) as? AdConfig2
            ?: return InterstitialBidMachineAdapter(adNetworkParams)

        val bidMachineAdapter =
            BidMachineAdapter(AdFormat.INTERSTITIAL, adapter).apply {
                // apply runs before also, so the earlier loadedAd is bound before the adapter
                // replaces it on the session.
                bindAdView(WeakReference(adNetworkParams.loadedAd))
            }.also { adNetworkParams.loadedAd = it }

        return if (bidMachineAdapter.isVast)
            InterstitialBidMachineVideoAdapter(adNetworkParams)
        else
            InterstitialBidMachineAdapter(adNetworkParams)
    }

}
