/*
 * Supplies the InMobi rewarded adapter pieces and picks the ad object by mediation SDK. MESON, MAX
 * and ADMOST look for an InMobiInterstitial directly in the loaded ad. ADMOB and GAM go through an
 * InterstitialAdEventListener first, and any other SDK gets the loaded ad unchanged. Each
 * reflective path checks that the InMobi classes are present and returns null otherwise.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InMobiRewardedAdapter(override val params: AdSession) : AdInstanceHolder() {

    override fun createAdInstance(): AdListener2 = InMobiRewardedAdapter2(params)
    override fun createAdHandle(): AdAdapterController? = null
    override fun createAdObject(): Any? {
        return when (params.mediatorData.sdk) {
            AdSdk.MESON,
            AdSdk.MAX,
            AdSdk.ADMOST-> getInterstitialObject()

            AdSdk.ADMOB,
            AdSdk.GAM -> getInterstitialListenerObject()

            else ->  params.loadedAd
        }
    }

    private fun findInMobiConfig(): InMobiConfig? {
        // Null when the registry has no config for INMOBI rewarded or holds another type there.
        return AdSdkRegistry.getInstance().getConfig(AdSdk.INMOBI, AdFormat.REWARDED) as? InMobiConfig
    }

    private fun getInterstitialObject(): Any? {
        var interstitialObject: Any? = null
        if (AppUtils.classExists("com.inmobi.ads.InMobiInterstitial")) {
            // A loaded ad that already is an InMobiInterstitial is returned as is; otherwise
            // reflection searches it, with md falling back to 0 when no config or details exist.
            interstitialObject = if (params.loadedAd is InMobiInterstitial) {
                params.loadedAd
            } else {
                ReflectionHelper.findObject(
                    ReflectionId.INMOBI_REWARDED_OBJECT,
                    InMobiInterstitial::class.java,
                    params.loadedAd,
                    findInMobiConfig()?.getAdObjectDetails()?.getMd() ?: 0
                )
            }
        }
        return interstitialObject
    }

    private fun getInterstitialListenerObject(): Any? {
        var interstitialObjectListener: Any? = null
        if (AppUtils.classExists("com.inmobi.ads.listeners.InterstitialAdEventListener")) {
            if (AppUtils.classExists("com.inmobi.ads.InMobiInterstitial")) {
                interstitialObjectListener = if (params.loadedAd is InMobiInterstitial) {
                    params.loadedAd
                } else {
                    // Two hops: from the loaded ad to a listener by the middle-object md, then
                    // from that listener to an InMobiInterstitial by the ad-object md. Without an
                    // InMobiConfig the result is null, unlike getInterstitialObject, which still
                    // searches.
                    findInMobiConfig()?.let {
                        val rewardedListener = ReflectionHelper.findObject(
                            ReflectionId.INMOBI_REWARDED_MIDDLE_OBJECT,
                            InterstitialAdEventListener::class.java,
                            params.loadedAd,
                            it.getMiddleObjectDetails()?.getMd() ?: 0
                        )
                        ReflectionHelper.findObject(
                            ReflectionId.INMOBI_INTERSTITIAL_OBJECT,
                            InMobiInterstitial::class.java,
                            rewardedListener,
                            it.getAdObjectDetails()?.getMd() ?: 0
                        )
                    }
                }
            }
        }
        return interstitialObjectListener
    }
}
