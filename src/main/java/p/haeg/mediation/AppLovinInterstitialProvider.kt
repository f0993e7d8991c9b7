/*
 * Supplies the ad object for an AppLovin interstitial session and delegates adapter creation to
 * InterstitialAdFactory2. When the mediator is AdMob or AdMost, the object comes from
 * getAppLovinObject; for any other mediator, the session's loaded ad is used as it is.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter

class AppLovinInterstitialProvider(
    private val adNetworkParams: AdSession
) : AdNetworkBase() {

    override fun createAdInstance(): AdNetwork? {
        return InterstitialAdFactory2().createInterstitialWrapper(params)
    }

    override fun createAdHandle(): AdAdapterController? = null

    override fun createAdObject(): Any? {
        return if (params.getMediatorData()
                .getSdk() == AdSdk.ADMOB || params.getMediatorData().getSdk() == AdSdk.ADMOST
        )
            getAppLovinObject()
        else params.getLoadedAd()
    }

    override val params: AdSession get() = adNetworkParams

    fun getAppLovinObject(): Any? {
        // When the adId contains the Google mediation adapter name, the loaded ad is searched by
        // reflection for an AppLovinMediationAdapter; otherwise the shared AppLovinSdk instance is
        // returned. Both branches return null when the needed class is missing, and the SDK branch
        // also returns null when there is no context.
        return if (params.adId.contains("AppLovinMediationAdapter")) {
            if (AppUtils.classExists("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
                ReflectionHelper.findInstance(
                    AdViewType.APPLOVIN_INTERSTITIAL_OBJECT_FROM_GOOGLE_MEDIATION,
                    AppLovinMediationAdapter::class.java,
                    params.getLoadedAd(),
                    7
                )
            } else null
        } else {
            if (AppUtils.classExists("com.applovin.sdk.AppLovinSdk") && AppHarbr.getContext() != null) {
                AppLovinSdk.getInstance(AppHarbr.getContext())
            } else null
        }
    }
}
