/*
 * Supplies the ad object and the config wrapper for a myTarget banner. When MAX, AdMob or GAM
 * mediates, it finds a MyTargetView inside the loaded ad by reflection, using the markup details
 * from the registry's myTarget banner config. Other mediators get the loaded ad as it is, and no
 * handle is created.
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

    override fun createAdInstance(): MyTargetAdConfigWrapper? {
        return MyTargetAdConfigWrapper(params)
    }

    override fun createAdHandle(): Nothing? {
        return null
    }

    override val params: AdSession
        get() = adNetworkParams

    private fun createMyTargetAd(): Any? {
        // Returns null when the myTarget SDK class is absent. The registry entry for MYTARGET
        // banners must be a MyTargetAdConfig, because the cast is unchecked.
        return if (AppUtils.classExists("com.my.target.ads.MyTargetView")) {
            resolve(
                ReflectionId.MYTARGET_BANNER_OBJECT,
                MyTargetView::class.java,
                params.loadedAd,
                (AdSdkRegistry.instance.getAdConfigFor(
                    AdSdk.MYTARGET,
                    AdFormat.BANNER
                ) as MyTargetAdConfig).genericDetails.md
            )
        } else null
    }
}
