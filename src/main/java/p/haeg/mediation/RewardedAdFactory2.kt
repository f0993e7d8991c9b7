/*
 * Supplies a rewarded ad session's callback adapter, no controller handle, and the ad object to
 * inspect, chosen by mediator.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class RewardedAdFactory2(adNetworkParams: AdSession) : AdInstanceHolder() {

    override val params = adNetworkParams

    override fun createAdInstance(): AdListener2? {
        return RewardedCallbackFactory().createRewardedAdapter(params)
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    override fun createAdObject(): Any? {
        // For MAX, AdMob, GAM and AdMost, the Vungle rewarded object is resolved from the loaded
        // ad; other mediators use the loaded ad as is.
        return when (params.mediatorData.sdk) {
            AdSdk.MAX,
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.ADMOST -> VungleAdResolver.resolveBaseAd(
                params.loadedAd,
                AdFormat.REWARDED,
                ReflectionId.VUNGLE_REWARDED_OBJECT
            )

            else -> {
                params.loadedAd
            }
        }
    }
}
