package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class InterstitialAdapterFactory {

    fun createInterstitialAdapter(adNetworkParams: AdSession): AdListener2 {
        val registry = AdSdkRegistry.getInstance()
        val bmHeaderBidder = AdSdk.BID_MACHINE

        // Without a BID_MACHINE interstitial config the plain adapter is returned and the session's
        // data holder is left unchanged.
        val adapter = registry.getAdapter(bmHeaderBidder, AdFormat.INTERSTITIAL) as? AdConfig2
            ?: return InterstitialBidMachineAdapter(adNetworkParams)

        val bidMachineAdapter =
            BidMachineAdapter(AdFormat.INTERSTITIAL, adapter).apply {
                // The loaded ad is read first and the reader becomes the session's data holder, so
                // the returned adapter finds the BidMachineAdapter there.
                extractData(WeakReference(adNetworkParams.loadedAd))
            }.also { adNetworkParams.adView = it }

        // VAST ads get the video adapter; everything else falls back to the plain interstitial
        // adapter.
        return if (bidMachineAdapter.isVast())
            BidMachineInterstitialAdapter(adNetworkParams)
        else
            InterstitialBidMachineAdapter(adNetworkParams)
    }

}
