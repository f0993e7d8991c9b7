/*
 * Supplies the Pangle interstitial pieces. The handler is a PangleInterstitialAdapter2 built on
 * the session and there is no handle. The ad object depends on the mediator: for ADMOB, GAM, MAX
 * and ADMOST, it searches loadedAd by reflection for a PAGInterstitialAd using the md of the
 * Pangle interstitial config, and any other mediator gets loadedAd unchanged.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd

class PangleInterstitialRetriever(private val adNetworkParams: AdSession) : AdInstanceHolder() {

    override val params: AdSession get() = adNetworkParams

    override fun createAdObject(): Any? {
        return when (params.mediatorData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST -> loadPangleObject()
            else -> params.loadedAd
        }
    }

    override fun createAdInstance(): PangleInterstitialAdapter2 {
        return PangleInterstitialAdapter2(params)
    }

    override fun createAdHandle() = null

    private fun loadPangleObject(): Any? {
        if (not(
                classExists(
                    "com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd"
                )
            )
        ) {
            // Returning here keeps the PAGInterstitialAd class reference below from being reached
            // when Pangle is absent.
            return null
        }

        // Only a null config returns null. A non-null config has to be an InterstitialUrlConfig
        // for the cast to succeed.
        val config = AdSdkRegistry.getInstance().getConfig(AdSdk.PANGLE , AdFormat.INTERSTITIAL)
                as InterstitialUrlConfig? ?: return null

        return ReflectionHelper.findSimple(
            PAGInterstitialAd::class.java,
            params.loadedAd,
            config.urlsDetails?.md
        )
    }
}
