/*
 * Supplies interstitial ad objects for a session. Under MAX, AdMob, GAM or AdMost mediation, the
 * loaded ad is passed through VungleAdResolver.resolveBaseAd. Other mediators use the loaded ad as
 * is. The handler comes from InterstitialAdNetworkFactory, and no controller is created.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AdObjectProvider(
    private val adNetworkParams : AdSession
) : AdInstanceHolder() {

    override val params: AdSession
        get() = adNetworkParams

    override fun createAdObject(): Any? {
        return when (params.mediatorData.mediationSdk) {
            AdSdk.MAX, AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST -> VungleAdResolver.resolveBaseAd(
                ad = params.loadedAd,
                adFormat = AdFormat.INTERSTITIAL,
                reflectionId = AdViewType.VUNGLE_INTERSTITIAL_OBJECT)
            else -> params.loadedAd
        }
    }

    override fun createAdInstance(): AdNetworkHandler {
        return InterstitialAdNetworkFactory().createAdNetwork(params)
    }

    /**
     * Always null, so getAdHandle keeps finding no cached controller and calls this again on every
     * request.
     */
    override fun createAdHandle(): Nothing? {
        return null
    }
}
