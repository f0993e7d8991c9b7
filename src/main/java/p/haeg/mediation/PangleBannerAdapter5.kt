/*
 * Supplies the Pangle banner ad object and a PangleBannerAdapter2 for a mediated ad. No controller
 * handle is created.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd

internal class PangleBannerAdapter5(
    private val adNetworkParams: AdNetworkParams,
) : AdNetworkBase() {

    override fun createAdHandle(): AdAdapterController? = null
    override fun createAdObject(): Any? {
        return when (params.mediatorData.sdk) {
            // Under AdMob, the PAGBannerAd is looked up inside the mediated ad by reflection, and
            // null is returned when the Pangle class is missing. Under other mediators the ad is
            // returned as is.
            AdSdk.ADMOB -> createPangleBannerAd()

            else -> {
                params.getAd()
            }
        }
    }

    override val params: AdNetworkParams
        get() = adNetworkParams


    override fun createAdInstance(): AdNetworkHandler? {
        return PangleBannerAdapter2(params)
    }

    private fun createPangleBannerAd(): Any? {
        return if (AppUtils.classExists("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd")) {
            ReflectionHelper.findDirect(
                PAGBannerAd::class.java, params.getAd(),
                8
            )
        } else null
    }

}
