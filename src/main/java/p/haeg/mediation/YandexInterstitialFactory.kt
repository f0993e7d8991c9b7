/*
 * Supplies a Yandex interstitial session's adapter, no controller handle, and the ad object to
 * inspect: for MAX, AdMob, GAM and AdMost it searches the loaded ad for the Yandex interstitial,
 * otherwise it uses the loaded ad directly.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.interstitial.InterstitialAd

internal class YandexInterstitialFactory(adNetworkParams: AdSession) :
    AdInstanceHolder() {

    override val params = adNetworkParams

    override fun createAdObject(): Any? {
        return when (params.mediatorData.sdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX,
            AdSdk.ADMOST -> loadYandexInterstitial()

            else -> {
                params.loadedAd
            }
        }
    }

    override fun createAdInstance(): YandexInterstitialAdapter2 {
        return YandexInterstitialAdapter2(params)
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    private fun loadYandexInterstitial(): Any? {
        // Returns null when the Yandex SDK class is absent, so the reflective search never touches
        // a missing type.
        if (!AppUtils.classExists("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return null
        }
        val config = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.YANDEX, AdFormat.INTERSTITIAL) as InterstitialConfig9
        // Falls back to the loaded ad when no InterstitialAd is found.
        return ReflectionHelper.findObject(
            ReflectionId.YANDEX_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            params.loadedAd,
            config.getDetails()?.md
        ) ?: params.loadedAd
    }
}
