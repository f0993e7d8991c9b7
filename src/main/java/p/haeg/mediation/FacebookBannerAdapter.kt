/*
 * Supplies the Facebook (Meta) banner object for inspection. Under AdMob or GAM mediation, it
 * searches the loaded ad by reflection for the Meta AdView, guided by the banner config held in
 * AdSdkRegistry. Under any other mediator, the loaded ad is used as is. The instance created is a
 * FacebookBannerAdapter2, and no ad handle is provided.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.facebook.ads.AdView

internal class FacebookBannerAdapter(private val adNetworkParams: AdNetworkParams) :
    AdInstanceHolder() {

    override fun createAdObject(): Any? {
        return when (adNetworkParams.mediationConfig.mediationSdk) {
            AdSdk.ADMOB, AdSdk.GAM -> getAdMobView()
            else -> adNetworkParams.loadedAd
        }
    }

    override val params: AdNetworkParams
        get() = adNetworkParams

    override fun createAdInstance(): FacebookBannerAdapter2 {
        return FacebookBannerAdapter2(params)
    }

    override fun createAdHandle(): Nothing? {
        return null
    }

    private fun getAdMobView(): Any? {
        // The class check comes before any use of AdView::class.java, so the method returns null
        // rather than failing to load the class when the Meta SDK is not present.
        if (AppUtils.classExists("com.facebook.ads.AdView")) {
            // The registry entry for the Facebook banner is expected to be a BannerNetworkConfig,
            // and its view config supplies the md value that steers the search.
            val config = AdSdkRegistry.adRegistry.getAdapter(
                AdSdk.FACEBOOK, AdFormat.BANNER
            ) as BannerNetworkConfig

            val mdProxy = config.fviewConfig.md

            return ReflectionHelper.findInstance(
                AdViewType.FACEBOOK_BANNER_ADMOB_VIEW, AdView::class.java, adNetworkParams.loadedAd,
                mdProxy
            )
        }
        return null
    }

}
