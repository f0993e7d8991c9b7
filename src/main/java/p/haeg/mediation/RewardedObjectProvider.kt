/*
 * Chooses the rewarded ad object to monitor according to the mediation SDK, and creates a
 * GamRewardedAdapter for it.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd

internal class RewardedObjectProvider(
    private val adNetworkParams: AdNetworkParams,
) : AdNetworkBase() {

    override fun createAdInstance(): AdNetworkHandler = GamRewardedAdapter(params)
    override fun createAdObject(): Any? {
        // Under MAX, the Google RewardedAd is found using the object settings of the GAM rewarded
        // config. Under MESON it is found by a direct lookup. Any other mediator passes the ad
        // through unchanged.
        return when (params.getMediatorData().getSdk()) {
            AdSdk.MAX -> createGamAd()

            AdSdk.MESON -> createMesonAd()

            else -> {
                params.getAd()
            }
        }
    }

    override val params: AdNetworkParams
        get() = adNetworkParams


    override fun createAdHandle(): AdAdapterController? = null

    private fun createGamAd(): Any? {
        // Both lookups return null when the Google RewardedAd class is absent. The cast throws if
        // the registry holds a config of another type.
        return if (AppUtils.classExists("com.google.android.gms.ads.rewarded.RewardedAd")) {
            val config = AdSdkRegistry.getInstance().getConfig(
                AdSdk.GAM,
                AdFormat.REWARDED
            ) as RewardedConfig
            ReflectionHelper.find(
                AdViewType.GAM_REWARDED_OBJECT,
                RewardedAd::class.java,
                params.getAd(),
                config.objConfig.md
            )
        } else null
    }

    private fun createMesonAd(): Any? {
        return if (AppUtils.classExists("com.google.android.gms.ads.rewarded.RewardedAd")) {
            ReflectionHelper.findDirect(
                RewardedAd::class.java, params.getAd(),
                3
            )
        } else null
    }


}
