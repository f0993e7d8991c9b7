/*
 * Supplies the interstitial ad object for an ad session, choosing by mediation SDK. For MAX it
 * searches the session's ad object for a GAM InterstitialAd, for MESON for an
 * AdManagerInterstitialAd, and for any other SDK it returns the session's object as is. Each
 * search first checks that the matching Google ads class is on the classpath. The ad instance is a
 * GamInterstitialAdapter, and no adapter controller is created.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialAdObjectProvider(private val adNetworkParams: AdNetworkParams) : AdNetworkBase() {

    override fun createAdObject(): Any? {
        return when (params.getMediatorExtraData().getSdk()) {
            AdSdk.MAX -> createGamInterstitial()
            AdSdk.MESON -> createAdManagerInterstitial()
            else -> params.getAdObject()
        }
    }

    override val params: AdSession
        get() = adNetworkParams

    override fun createAdInstance(): AdListener2 = GamInterstitialAdapter(params)

    override fun createAdHandle(): AdAdapterController? = null

    fun createGamInterstitial(): Any? {
        // Without the Google interstitial class the raw session object is returned, whereas
        // createAdManagerInterstitial returns null in the same situation.
        if (!AppUtils.classExists("com.google.android.gms.ads.interstitial.InterstitialAd")) {
            return params.getAdObject()
        }

        // The hard cast throws ClassCastException if the registry holds anything other than an
        // InterstitialConfig6 for GAM interstitials. Its md value is passed to the reflective
        // search below.
        val config =
            AdSdkRegistry.getInstance()
                .getConfig(AdSdk.GAM, AdFormat.INTERSTITIAL) as InterstitialConfig6

        return ReflectionHelper.findInstance<InterstitialAd>(
            AdViewType.GAM_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java,
            params.getAdObject(),
            config.getObjConfig().md
        )
    }

    fun createAdManagerInterstitial(): Any? {
        return if (AppUtils.classExists("com.google.android.gms.ads.admanager.AdManagerInterstitialAd")) {
            // Passes a fixed 3 where createGamInterstitial passes the configured md.
            ReflectionHelper.findSimple<AdManagerInterstitialAd>(
                AdManagerInterstitialAd::class.java,
                params.getAdObject(),
                3
            )
        } else {
            null
        }
    }

}
