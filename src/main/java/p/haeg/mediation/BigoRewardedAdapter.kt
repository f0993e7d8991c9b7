/*
 * Supplies the rewarded ad object for Bigo. When the mediator is AdMob, GAM, MAX or AdMost, the
 * RewardVideoAd is found inside the loaded ad by reflection. For any other mediator the loaded ad
 * is used as is.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import sg.bigo.ads.api.RewardVideoAd

class BigoRewardedAdapter(private val adNetworkParams: AdSession) : AdInstanceHolder() {

    override fun createAdObject() : Any? {
        return when (params.mediatorData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX, AdSdk.ADMOST -> {
                createBigoRewardAd()
            }
            else -> params.loadedAd
        }
    }

    override val params: AdSession
        get() = adNetworkParams

    override fun createAdInstance(): BigoLoader {
        return BigoLoader(params)
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    private fun createBigoRewardAd(): Any? {
        // Handles the Bigo SDK being absent at runtime: the warning below is logged and null is
        // returned.
        if (classExists("sg.bigo.ads.api.RewardVideoAd")) {
            val adapter = AdSdkRegistry.getInstance()
                .getAdapter(AdSdk.BIGO_ADS, AdFormat.REWARDED) as AdNetworkConfig2
            // The search path comes from the Bigo rewarded adapter's generic config. A null config
            // passes a null path.
            return ReflectionHelper.findInstance(
                ReflectionId.BIGO_REWARDED_OBJECT,
                RewardVideoAd::class.java,
                params.loadedAd,
                adapter.getGenericConfig()?.md
            )
        }
        ErrorLogger.logWarning("Bigo class [sg.bigo.ads.api.RewardVideoAd] does not exists, please check!")
        return null
    }
}
