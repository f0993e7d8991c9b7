/*
 * Supplies the Vungle banner pieces for AdInstanceHolder: createAdInstance builds a
 * VungleBannerHandler from the params, no ad handle is created, and createAdObject chooses the ad
 * object.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BannerAdContext(
    val adNetworkParams: AdNetworkParams,
) : AdInstanceHolder() {
    override val params: AdNetworkParams
        get() = adNetworkParams

    override fun createAdInstance(): VungleBannerHandler {
        return VungleBannerHandler(params)
    }

    override fun createAdHandle(): AdAdapterController? = null

    override fun createAdObject(): Any? {
        // Under MAX, AdMob or GAM the stored object is resolved to the Vungle banner through
        // VungleAdResolver; other mediators get it unchanged.
        return when (params.getMetaData().getMediationSdk()) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM -> VungleAdResolver.resolveBaseAd(
                params.getAdObject(),
                AdFormat.BANNER,
                ReflectionId.VUNGLE_BANNER_OBJECT
            )

            else -> params.getAdObject()
        }
    }
}
