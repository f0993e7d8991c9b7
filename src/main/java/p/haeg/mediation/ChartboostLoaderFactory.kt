package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/** The router's Chartboost rewarded verifier, picked by the kind of the ad's cached response. */
class ChartboostLoaderFactory {
    fun createLoader(params: AdSession): AdNetwork {
        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.REWARDED) as? RewardedConfig2
        val adData = NetworkAdapter(config ?: ChartboostRewardedConfig(null))
        adData.extractData(WeakReference(params.loadedAd))
        // Set before the verifier is built: the verifier's holder reads it.
        params.setAdView(adData)
        return when {
            adData.isJsonType -> ChartboostRewardedAdapter4(params)
            adData.isVastType -> ChartboostRewardedAdapter3(params)
            else -> ChartboostRewardedAdapter2(params)
        }
    }
}
