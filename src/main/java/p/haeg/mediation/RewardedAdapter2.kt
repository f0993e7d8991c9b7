/*
 * Supplies the object behind a rewarded ad, chosen by the mediation SDK. GAM and AdMob use
 * getAdMobRewarded, AdMost and MAX use getMaxRewarded, Meson uses getMesonRewarded, and any other
 * mediation gets the ad view itself. Each helper checks by class name that its SDK class is
 * present before referencing it, and returns null when it is not. createAdInstance wraps the same
 * params in a RewardedAdInstance, and no ad handle is created.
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
        return when (adNetworkParams.mediationConfig.mediationSdk) {
            AdSdk.GAM, AdSdk.ADMOB -> getAdMobRewarded()
            AdSdk.ADMOST, AdSdk.MAX -> getMaxRewarded()
            AdSdk.MESON -> getMesonRewarded()
            else -> adNetworkParams.adView
        }
    }

    override fun getParams(): AdNetworkParams {
        return adNetworkParams
    }

    override fun createAdInstance(): RewardedAdInstance {
        return RewardedAdInstance(getParams())
    }

    override fun createAdHandle(): Nothing? {
        return null
    }

    private fun getAdMobRewarded(): Any? {
        // The two adapter classes are tried in order, so when both are present only
        // AdmobNewRewardVideoAdapter is used. Both calls pass the same view type, ad view,
        // Activity and Application class array, and numeric argument.
        return if (isClassExists("com.mbrg.adapter.custom.rewardbetaadapter.AdmobNewRewardVideoAdapter")) {
            ReflectionHelper.createObject(
                AdViewType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                AdmobNewRewardVideoAdapter::class.java,
                adNetworkParams.adView,
                arrayOf(Activity::class.java, Application::class.java),
                9
            )
        } else if (isClassExists("com.google.ads.mediation.mintegral.mediation.MintegralRewardedAd")) {
            ReflectionHelper.createObject(
                AdViewType.MINTEGRAL_ADMOB_REWARDED_OBJECT,
                MintegralRewardedAd::class.java,
                adNetworkParams.adView,
                arrayOf(Activity::class.java, Application::class.java),
                9
            )
        } else {
            null
        }
    }

    private fun getMaxRewarded(): Any? {
        return if (isClassExists("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            // Reads the Mintegral rewarded entry from the registry; the non-null cast throws if
            // that entry is missing or of another type.
            val config = AdSdkRegistry.adRegistry.getAdapter(
                AdSdk.MINTEGRAL, AdFormat.REWARDED
            ) as MintegralRewardedConfig

            // This return exits the function directly with the reflected object.
            return ReflectionHelper.createObject(
                AdViewType.MINTEGRAL_MAX_REWARDED_OBJECT,
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adView,
                config.rewardedDetails.md
            )
        } else {
            null
        }
    }

    /**
     * Unlike the other helpers, this one uses a createObject overload with no view type and no
     * registry entry.
     */
    private fun getMesonRewarded(): Any? {
        return if (isClassExists("com.mbridge.msdk.out.MBBidRewardVideoHandler")) {
            ReflectionHelper.createObject(
                MBBidRewardVideoHandler::class.java,
                adNetworkParams.adView,
                3
            )
        } else {
            null
        }
    }

}
