/*
 * Supplies the ad object for MyTarget banner sessions. Under MAX, AdMob or GAM mediation it
 * locates a MyTargetView inside the loaded ad by reflection; otherwise it uses the loaded ad.
 * Events go through AdWrapper2, and no controller is created.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView

internal class MyTargetBannerAdapter(
    private val adNetworkParams: AdSession
) : AdNetworkBase() {

    override fun createAdObject(): Any? {
        return when (params.mediatorData.adSdk) {
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM -> createMyTargetAd()

            else -> return params.loadedAd
        }
    }

    override fun createAdInstance(): AdListener2? {
        return AdWrapper2(params)
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    override val params: AdSession
        get() = adNetworkParams

    private fun createMyTargetAd(): Any? {
        // Returns null when the MyTarget SDK is absent. The registry's MyTarget banner entry must
        // be a MyTargetAdConfig, or the cast throws.
        return if (AppUtils.classExists("com.my.target.ads.MyTargetView")) {
            ReflectionHelper.findInstance(
                ReflectionId.MYTARGET_BANNER_OBJECT,
                MyTargetView::class.java,
                params.loadedAd,
                (AdSdkRegistry.instance.getConfig(
                    AdSdk.MYTARGET,
                    AdFormat.BANNER
                ) as MyTargetAdConfig).getGenericDetails()?.md
            )
        } else null
    }
}
