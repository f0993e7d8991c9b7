/*
 * Supplies the ad object for an AdMob interstitial shown through a mediator. For MAX and AdMost it
 * searches the loaded ad by reflection for an InterstitialAd, using the md value from the
 * registered AdMob interstitial config. For every other mediator, it returns the loaded ad itself.
 * The adapter is built over the same session, and no handle is given.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.interstitial.InterstitialAd

class AdMobInterstitialRetriever(private val adNetworkParams: AdSession) : AdInstanceHolder() {

    override val params: AdSession get() = adNetworkParams

    override fun createAdObject(): Any? {
        return when (params.mediatorData.sdk) {
            AdSdk.MAX -> createAdMobInterstitial()
            AdSdk.ADMOST -> createAdMobInterstitial()
            else -> params.loadedAd
        }
    }

    override fun createAdInstance(): AdMobInterstitialAdapter {
        return AdMobInterstitialAdapter(params)
    }

    override fun createAdHandle() = null

    private fun createAdMobInterstitial(): Any? {
        // If the Google Ads class is absent at runtime, the loaded ad is returned unchanged
        // instead of running the reflection search.
        if (not(
                classExists(
                    "com.google.android.gms.ads.interstitial.InterstitialAd"
                )
            )
        ) {
            return params.loadedAd
        }

        return ReflectionHelper.findInstance(
            ReflectionId.ADMOB_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            params.loadedAd,
            getInterstitialConfig()?.objConfig?.md ?: 0
        )
    }

    /**
     * The safe cast gives null instead of throwing when the registry holds some other config type
     * for this key.
     */
    private fun getInterstitialConfig(): InterstitialConfig6? {
        return AdSdkRegistry.getInstance().getConfig(AdSdk.ADMOB, AdFormat.INTERSTITIAL)
                as? InterstitialConfig6
    }
}
