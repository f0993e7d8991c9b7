/*
 * Supplies the ad instance and ad object for a MAX banner session. The instance wraps the session
 * and no handle is made. For a MAX mediator the object is the AppLovinAdView found by reflection
 * inside loadedAd, and other mediators get loadedAd itself.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.applovin.adview.AppLovinAdView

class MaxBannerAdapter(
    override val params: AdSession
) : AdInstanceHolder() {

    override val createAdInstance: MaxBannerInstance
        get() = MaxBannerInstance(params)

    override val createAdHandle: Void?
        get() = null

    override val createAdObject: Any?
        get() = when (params.mediatorData.sdk) {
            AdSdk.MAX -> createAppLovinBanner()
            else -> params.loadedAd
        }

    private fun createAppLovinBanner(): Any? {
        // Without the AppLovin view class the object is null rather than loadedAd.
        if (AppUtils.classExists("com.applovin.adview.AppLovinAdView")) {
            return (AdapterRegistry.getInstance().getAdapter(AdSdk.APPLOVIN, AdFormat.BANNER) as AppLovinBannerAdapter)
                .run {
                    ReflectionHelper.resolve(
                        ReflectionId.APPLOVIN_BANNER_OBJECT,
                        AppLovinAdView::class.java,
                        params.loadedAd,
                        bannerRef.md
                    )
                }
        }

        return null
    }

}
