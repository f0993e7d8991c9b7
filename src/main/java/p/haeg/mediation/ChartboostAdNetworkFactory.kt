package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/** The router's Chartboost interstitial verifier, picked by the kind of the ad's cached response. */
class ChartboostAdNetworkFactory {
    fun create(params: AdSession): AdNetwork {
        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL) as? VastConfig
        val adData = NetworkAdapter(config ?: VastConfig(null))
        adData.extractData(WeakReference(params.loadedAd))
        // Set before the verifier is built: the verifier's holder reads it.
        params.setAdView(adData)
        return if (adData.isJsonType) ChartboostInterstitialAdapter3(params) else ChartboostInterstitialAdapter2(params)
    }
}
