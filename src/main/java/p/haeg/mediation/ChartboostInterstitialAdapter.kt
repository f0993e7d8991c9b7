/*
 * Supplies AdNetworkBase with the parts of a Chartboost interstitial. The ad instance comes from
 * ChartboostAdNetworkFactory. The ad object is derived only under ADMOB, GAM, MAX or ADMOST
 * mediation; other mediators pass the original object through, and no controller is supplied.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class ChartboostInterstitialAdapter(
    override val params: AdNetworkParams
) : AdNetworkBase() {
    override fun createAdInstance(): AdNetwork? {
        return ChartboostAdNetworkFactory().create(params)
    }

    override fun createAdObject(): Any? {
        return when (params.mediatorExtraData.sdk) {
            // For these mediators the md comes from the registered VastConfig, and it is null when
            // no such config is registered.
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST -> ChartboostAdFactory.create(
                params.adObject,
                getChartboostAd()?.adObjectConfig?.md
            )

            else -> params.adObject
        }
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    private fun getChartboostAd(): VastConfig? {
        // The safe cast turns a missing entry, or one of another type, into null.
        return AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL) as? VastConfig
    }
}
