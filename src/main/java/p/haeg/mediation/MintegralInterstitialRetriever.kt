/*
 * Finds the Mintegral interstitial object inside the loaded ad, choosing the search by mediator.
 * AdMob and GAM try two adapter classes in turn. MAX and AdMost look for an
 * MBInterstitialVideoHandler using the registered Mintegral interstitial config, and Meson looks
 * for an MBBidInterstitialVideoHandler. Other mediators get the loaded ad as it is. Each searched
 * branch first checks with classExists that its class is present and returns null when it is not,
 * so the ad object can be null. The adapter is a MintegralRewardedAdapter over the same session,
 * and no handle is given.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd
import com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative
import com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler

class MintegralInterstitialRetriever(private val adNetworkParams: AdSession) : AdInstanceHolder() {

    override val params: AdSession get() = adNetworkParams

    override fun createAdObject(): Any? {
        return when (params.mediatorData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM -> loadAdMobObject()
            AdSdk.MAX -> loadMintegralObject()
            AdSdk.MESON -> loadMintegralBidObject()
            AdSdk.ADMOST -> loadMintegralObject()
            else -> params.loadedAd
        }
    }

    override fun createAdInstance(): MintegralRewardedAdapter {
        return MintegralRewardedAdapter(params)
    }

    override fun createAdHandle() = null

    /**
     * The custom adapter class is tried first. The Google mediation adapter is tried only when
     * that class is absent, because a present first class returns its search result directly, even
     * when that result is null.
     */
    private fun loadAdMobObject(): Any? {
        if (classExists("com.mbrg.adapter.custom.interstitialvideoanativedapter.MBridgeCustomAdapterInterstitialVideoNative")) {
            return ReflectionHelper.findInstance(
                ReflectionId.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT,
                MBridgeCustomAdapterInterstitialVideoNative::class.java,
                params.loadedAd,
                6
            )
        }

        if (classExists("com.google.ads.mediation.mintegral.mediation.MintegralInterstitialAd")) {
            return ReflectionHelper.findInstance(
                ReflectionId.MINTEGRAL_ADMOB_INTERSTITIAL_OBJECT,
                MintegralInterstitialAd::class.java,
                params.loadedAd,
                9
            )
        }

        // Neither adapter class is on the classpath, so there is no object for AdMob or GAM.
        return null
    }

    private fun loadMintegralObject(): Any? {
        if (classExists("com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler")) {
            // The config is read only after the class check passes, and its maxAdViewConfig md
            // value goes to the search.
            val config = AdSdkRegistry.getInstance().getConfig(AdSdk.MINTEGRAL ,AdFormat.INTERSTITIAL)
                    as InterstitialConfig8
            return ReflectionHelper.findInstance(
                ReflectionId.MINTEGRAL_INTERSTITIAL_VIDEO_HANDLER,
                MBInterstitialVideoHandler::class.java,
                params.loadedAd,
                config.maxAdViewConfig.md
            )
        }

        return null
    }

    private fun loadMintegralBidObject(): Any? {
        if (classExists("com.mbridge.msdk.interstitialvideo.out.MBBidInterstitialVideoHandler")) {
            // Uses findSimple with no ReflectionId, unlike the other two branches.
            return ReflectionHelper.findSimple(
                MBBidInterstitialVideoHandler::class.java,
                params.loadedAd,
                3
            )
        }
        return null
    }
}
