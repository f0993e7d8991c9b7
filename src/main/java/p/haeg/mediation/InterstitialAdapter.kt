/*
 * Supplies the BidMachine interstitial. For AdMob, GAM or MAX mediation, BidMachineAdFactory
 * builds the ad object from the loaded ad; other mediators get the loaded ad unchanged. The
 * network loader comes from InterstitialAdapterFactory.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class InterstitialAdapter(private val adNetworkParams: AdSession) : AdInstanceHolder() {

    override fun createAdInstance(): AdNetwork {
        return InterstitialAdapterFactory().createInterstitialAdapter(params)
    }

    override fun createAdObject(): Any? {
        return when(params.mediatorData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> BidMachineAdFactory.createBidMachineAd(AdFormat.INTERSTITIAL, params.loadedAd)
            else -> params.loadedAd
        }
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    override val params: AdSession
        get() = adNetworkParams
}
