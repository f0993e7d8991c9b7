/*
 * Supplies the AppLovin banner listener and the ad object for a banner session, with no ad handle.
 * For MAX sessions the AppLovinAdView is resolved by reflection from the loaded ad; for any other
 * SDK the loaded ad is used as is.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.adview.AppLovinAdView

class MaxBannerAdapter(
    override val params: AdSession
) : AdInstanceHolder() {

    override fun createAdInstance(): AdListener2? = AppLovinBannerAdapter(params)

    override fun createAdHandle(): AdAdapterController? = null

    override fun createAdObject(): Any? = when (params.mediatorData.sdk) {
            AdSdk.MAX -> createAppLovinBanner()
            else -> params.loadedAd
        }

    private fun createAppLovinBanner(): Any? {
        if (AppUtils.classExists("com.applovin.adview.AppLovinAdView")) {
            // The cast requires the registered APPLOVIN banner config to be an AdNetworkConfig9,
            // and any other type throws.
            return (AdSdkRegistry.getInstance().getConfig(AdSdk.APPLOVIN, AdFormat.BANNER) as AdNetworkConfig9)
                .run {
                    ReflectionHelper.resolve(
                        ReflectionId.APPLOVIN_BANNER_OBJECT,
                        AppLovinAdView::class.java,
                        params.loadedAd,
                        maxAdViewConfig.md
                    )
                }
        }

        // Reached when the AppLovin view class is absent at runtime, so no ad object is produced.
        return null
    }

}
