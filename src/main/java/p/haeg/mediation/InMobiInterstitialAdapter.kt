/*
 * Resolves the InMobi interstitial object behind a loaded ad, choosing the method by the mediation
 * SDK that served the ad. For MESON, MAX and ADMOST, it looks for the InMobiInterstitial directly
 * inside the loaded ad. For ADMOB and GAM, it first finds the InterstitialAdEventListener inside
 * the loaded ad and then the InMobiInterstitial inside that listener. For any other SDK, the
 * loaded ad itself is used. The reflection lookups take their md values from the INTERSTITIAL
 * adapter registered for INMOBI.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InMobiInterstitialAdapter(private val adNetworkParams: AdNetworkParams) :
    AdNetworkBase() {

    override fun createAdInstance(): InMobiAdapter {
        val adDetectionDetails = adNetworkParams
        return InMobiAdapter(adDetectionDetails)
    }

    override fun createAdObject(): Any? {
        return when (adNetworkParams.mediatorData.sdk) {
            AdSdk.MESON, AdSdk.MAX, AdSdk.ADMOST -> {
                getInterstitialObject()
            }

            AdSdk.ADMOB, AdSdk.GAM -> {
                getInterstitialListenerObject()
            }

            else -> {
                adNetworkParams.loadedAd
            }
        }
    }

    override fun createAdHandle(): AdAdapterController? {
        // No controller is created for this format, so callers always get null.
        return null
    }

    override val params: AdSession get() = adNetworkParams

    fun getInterstitialHandler(): AdReportConfig? {
        // The safe cast gives null when no adapter is registered or the registered one is not an
        // AdReportConfig.
        return AdSdkRegistry.getInstance().getAdapter(AdSdk.INMOBI, AdFormat.INTERSTITIAL) as? AdReportConfig
    }

    fun getInterstitialObject(): Any? {
        var interstitial: Any? = null
        // The class check runs first, so the InMobiInterstitial type is used only when the InMobi
        // library is present; without it the method returns null.
        if (AppUtils.classExists(
                "com.inmobi.ads.InMobiInterstitial"
            )
        ) {
            if (adNetworkParams.loadedAd is InMobiInterstitial) {
                interstitial = adNetworkParams.loadedAd
            } else {
                interstitial = ReflectionHelper.findInstance(
                    ReflectionId.INMOBI_INTERSTITIAL_OBJECT,
                    InMobiInterstitial::class.java,
                    adNetworkParams.loadedAd,
                    getInterstitialHandler()?.getObjectDetails()?.md ?: 0
                )
            }
        }

        return interstitial
    }

    fun getInterstitialListenerObject(): Any? {
        var interstitial: Any? = null
        if (AppUtils.classExists("com.inmobi.ads.listeners.InterstitialAdEventListener") && AppUtils.classExists(
                "com.inmobi.ads.InMobiInterstitial"
            )
        ) {
            if (adNetworkParams.loadedAd is InMobiInterstitial) {
                interstitial = adNetworkParams.loadedAd
            } else {
                val inmobiInterstitialHandler = getInterstitialHandler()
                // Without a handler, neither lookup runs and null is returned.
                if (inmobiInterstitialHandler != null) {
                    val middleObject = ReflectionHelper.findInstance(
                        ReflectionId.INMOBI_INTERSTITIAL_MIDDLE_OBJECT,
                        InterstitialAdEventListener::class.java,
                        adNetworkParams.loadedAd,
                        inmobiInterstitialHandler.getListenerDetails()?.md ?: 0
                    )
                    // This second lookup searches inside the listener found above rather than
                    // inside the loaded ad.
                    interstitial = ReflectionHelper.findInstance(
                        ReflectionId.INMOBI_INTERSTITIAL_OBJECT,
                        InMobiInterstitial::class.java,
                        middleObject,
                        inmobiInterstitialHandler.getObjectDetails()?.md ?: 0
                    )
                }
            }
        }

        return interstitial
    }
}
