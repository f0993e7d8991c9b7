/*
 * Supplies the Chartboost rewarded ad object. For AdMob, GAM, MAX or AdMost mediation,
 * ChartboostAdFactory builds it from the loaded ad; otherwise the loaded ad is returned unchanged.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class ChartboostRewardedAdapter(override val params: AdSession) : AdInstanceHolder() {

    override fun createAdInstance(): AdNetwork {
        return ChartboostLoaderFactory().createLoader(params)
    }

    override fun createAdObject(): Any? {
        return when (params.mediatorData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST -> {
                ChartboostAdFactory.createAd(params.loadedAd, getChartboostRewardedAd()?.genericConfig?.md)
            }
            else -> params.loadedAd
        }
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    private fun getChartboostRewardedAd(): ChartboostRewardedConfig? {
        // Safe cast: null when the registry entry is not a ChartboostRewardedConfig, so the
        // factory then receives a null md.
        return AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.CHARTBOOST, AdFormat.REWARDED) as? ChartboostRewardedConfig
    }
}
