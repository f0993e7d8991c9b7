/*
 * Supplies the ad object for banner sessions. Under GAM mediation it searches the loaded ad by
 * reflection for a FrameLayout; otherwise it uses the loaded ad itself. Events go through a
 * FyberBannerAdapter, and no controller is created.
 */
package p.haeg.mediation

import android.widget.FrameLayout
import com.appharbr.sdk.engine.AdSdk

internal class GamBannerAdapter(
    private val adNetworkParams: AdSession
) : AdNetworkBase() {

    override fun createAdObject(): Any? {
        return when (params.mediatorData.adSdk) {
            AdSdk.GAM -> createGamAd()
            else -> return params.loadedAd
        }
    }

    override fun createAdInstance(): AdListener2? {
        return FyberBannerAdapter(params)
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    override val params: AdSession
        get() = adNetworkParams

    private fun createGamAd(): Any? {
        return ReflectionHelper.findSimple(
            FrameLayout::class.java,
            params.loadedAd,
            6
        )
    }
}
