/*
 * Supplies the ad object for a Facebook rewarded ad: under MESON or ADMOST mediation it searches
 * the loaded ad by reflection for a RewardedVideoAd, otherwise it returns the loaded ad unchanged.
 * It has no ad handle.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.facebook.ads.RewardedVideoAd

internal class FacebookRewardedNetwork(private val adNetworkParams: AdNetworkParams) : AdNetworkBase() {
    override val params: AdNetworkParams
        get() = adNetworkParams

    override fun createAdObject(): Any? {
        val sdk = params.mediatorData.sdk
        return when(sdk) {
            AdSdk.MESON, AdSdk.ADMOST -> {
                createRewardedVideo()
            }
            else -> {
                params.loadedAd
            }
        }

    }

    override fun createAdInstance(): AdNetworkInstance {
        return AdNetworkInstance(params)
    }

    override fun createAdHandle(): Nothing? {
        return null
    }

    private fun createRewardedVideo(): Any? {
        // The search runs only when the Facebook class is present at runtime; otherwise null is
        // returned.
        if (AppUtils.classExists("com.facebook.ads.RewardedVideoAd")) {
            return ReflectionHelper.findSimple(RewardedVideoAd::class.java, params.loadedAd, 3)
        }
        return null
    }
}
