/*
 * Finds the Chartboost banner object to watch according to which SDK mediates the ad. Under AdMob
 * it searches the ad object for a Chartboost Banner, and under GAM for a FrameLayout. Each search
 * uses the depth given by the matching part of the Chartboost banner config. Any other mediator
 * uses the ad object as given.
 */
package p.haeg.mediation

import android.widget.FrameLayout
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.chartboost.sdk.ads.Banner

class ChartboostBannerAdapter2(override val params: AdNetworkParams) : AdNetworkBase() {
    override fun createAdObject(): Any? {
        return when (params.getMediatorInfo().getMediationSdk()) {
            AdSdk.ADMOB -> createChartboostBanner()
            AdSdk.GAM -> createGamBanner()
            else -> params.getAdObject()
        }
    }

    override fun createAdInstance(): ChartboostBannerWrapper = ChartboostBannerWrapper(params)

    override fun createAdHandle(): AdAdapterController? = null

    private fun createChartboostBanner(): Any? {
        // Checks the class by name first, so Banner::class is touched only when the Chartboost SDK
        // is present.
        return if (AppUtils.classExists("com.chartboost.sdk.ads.Banner")) {
            ReflectionHelper.findSimple(Banner::class.java, params.getAdObject(), getChartboostConfig().getAdmobDetails().md)
        } else {
            null
        }
    }

    private fun createGamBanner(): Any? {
        return ReflectionHelper.findSimple(FrameLayout::class.java, params.getAdObject(), getChartboostConfig().getGamDetails().md)
    }

    private fun getChartboostConfig(): ChartboostConfig =
        AdSdkRegistry.getInstance().getConfig(AdSdk.CHARTBOOST, AdFormat.BANNER) as ChartboostConfig
}
