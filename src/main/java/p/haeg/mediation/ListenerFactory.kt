/*
 * Picks the myTarget interstitial adapter for an ad. It extracts myTarget data from the ad using
 * the registered myTarget interstitial config and stores that data on the params as the ad view.
 * It then returns MyTargetInterstitialAdapter when the data is JSON, otherwise
 * MyTargetInterstitialAdapter3.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

class ListenerFactory {
    fun createListener(adNetworkParams: AdNetworkParams) : AdListener2 {
        val myTargetConfig = AdSdkRegistry.getInstance().getConfig(AdSdk.MYTARGET, AdFormat.INTERSTITIAL)
        // as? passes a null config when none is registered or it has another type.
        val myTargetAdData = MyTargetAdData(AdFormat.INTERSTITIAL, myTargetConfig as? MyTargetConfig)
        myTargetAdData.extractData(WeakReference(adNetworkParams.getAd()))
        // Stored before either adapter is built, so both receive params that already hold the
        // extracted data.
        adNetworkParams.setAdView(myTargetAdData)
        return when {
            myTargetAdData.isJson() -> {
               MyTargetInterstitialAdapter(adNetworkParams)
            }
            else -> MyTargetInterstitialAdapter3(adNetworkParams)
        }
    }
}
