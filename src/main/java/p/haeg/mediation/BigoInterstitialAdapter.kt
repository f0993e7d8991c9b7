/*
 * Supplies the ad instance and ad object for a Bigo interstitial. Under GAM, MAX, AdMob and AdMost
 * mediation, the Bigo InterstitialAd is found by reflection inside the mediator's loaded ad. Under
 * any other SDK, the loaded ad itself is the ad object. No ad handle is created.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.InterstitialAd

internal class BigoInterstitialAdapter(
    val adNetworkParams: AdSession
) : AdInstanceHolder() {

    override fun createAdInstance(): BigoInterstitialAdapter2 = BigoInterstitialAdapter2(params)
    override val params: AdSession get() = adNetworkParams
    override fun createAdHandle(): AdAdapterController? = null

    override fun createAdObject(): Any? =
        when (params.mediatorData.sdk) {
            AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOB, AdSdk.ADMOST -> {
                getBigoInterstitial()
            }
            else -> {
                params.loadedAd
            }
        }

    fun getBigoInterstitial(): Any? {
        // Returns null before InterstitialAd is referenced when the Bigo SDK class is absent.
        if (!CommonUtils.classExists("sg.bigo.ads.api.InterstitialAd")) return null
        
        // The plain cast throws if the registry returns null or a config of another type.
        val bigoConfig = AdSdkRegistry.getInstance()
            .getAdNetworkConfig(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as AdNetworkConfig2

        val mediatorAdObject = params.loadedAd
        val md = bigoConfig.getGenericConfig()?.getMd()

        return ReflectionHelper.findObject(
            AdViewType.BIGO_INTERSTITIAL_OBJECT,
            InterstitialAd::class.java, mediatorAdObject, md
        )
    }
}
