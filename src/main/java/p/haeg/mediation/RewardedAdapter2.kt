/*
 * Chooses the rewarded ad object to inspect from the mediator SDK. Under GAM and AdMob, it
 * searches the loaded ad by reflection for a Mintegral AdMob adapter object. Under AdMost and MAX,
 * it looks for an MBBidRewardVideoHandler using the md value from the Mintegral rewarded registry
 * config. Under Meson, it uses a plain search with no registry config. Any other mediator gets the
 * loaded ad itself. The instance is a RewardedAdInstance, and no handle is provided.
 */
package p.haeg.mediation

import android.app.Activity
import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd
import com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter
import com.mbridge.msdk.out.MBBidRewardVideoHandler

internal class RewardedAdapter2(
    adNetworkParams: AdNetworkParams
) : AdInstanceHolder() {

    private val adNetworkParams = adNetworkParams

    override fun createAdObject(): Any? {
        return when (adNetworkParams.mediatorData.sdk) {
            AdSdk.GAM, AdSdk.ADMOB -> getAdMobRewarded()
            AdSdk.ADMOST, AdSdk.MAX -> getMaxRewarded()
            AdSdk.MESON -> getMesonRewarded()
            else -> adNetworkParams.loadedAd
        }
    }

    override val params: AdNetworkParams get() = adNetworkParams

    override fun createAdInstance(): RewardedAdInstance {
        return RewardedAdInstance(params)
    }

    override fun createAdHandle(): Nothing? {
        return null
    }

    private fun getAdMobRewarded(): Any? {
        // The two adapter classes are tried in this order and only the first one present is
        // searched. The result is null when neither exists.
        return if (classExists("com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter")) {
            ReflectionHelper.findWithClasses(
                AdViewType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                AdmobNewRewardVideoAdapter::class.java,
                adNetworkParams.loadedAd,
                arrayOf(Activity::class.java, Application::class.java),
                9
            )
        } else if (classExists("com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd")) {
            ReflectionHelper.findWithClasses(
                AdViewType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                MintegralRewardedAd::class.java,
                adNetworkParams.loadedAd,
                arrayOf(Activity::class.java, Application::class.java),
                9
            )
        } else {
            null
        }
    }

    private fun getMaxRewarded(): Any? {
        // Without the Mintegral SDK the result is null. When the SDK is present, the registry
        // entry must be a MintegralRewardedConfig.
        return if (classExists("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            val config = AdSdkRegistry.getInstance().getAdapter(
                AdSdk.MINTEGRAL, AdFormat.REWARDED
            ) as MintegralRewardedConfig

            // A search that finds nothing returns null here, with no fallback to the loaded ad.
            return ReflectionHelper.findInstance(
                AdViewType.MINTEGRAL_MAX_REWARDED_OBJECT,
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.loadedAd,
                config.rewardedDetails.md
            )
        } else {
            null
        }
    }

    private fun getMesonRewarded(): Any? {
        // The same Mintegral handler class is searched, but through findSimple with a fixed
        // argument instead of registry guidance.
        return if (classExists("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            ReflectionHelper.findSimple(
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.loadedAd,
                3
            )
        } else {
            null
        }
    }

}
