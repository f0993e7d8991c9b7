/*
 * Resolves the Google RewardedAd object for a rewarded session and creates AdMobRewardedAdapter
 * instances. The mediator SDK decides the lookup. Meson uses a simple reflection search, and MAX
 * and AdMost use the configured AdMob rewarded lookup. Any other mediator gets the loaded ad back
 * directly.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardedObjectProvider2(private val adNetworkParams: AdSession) : AdNetworkBase() {

    override val params: AdSession get() = adNetworkParams

    fun getAdNetworkParams(): AdSession = adNetworkParams

    override fun createAdInstance(): AdNetworkHandler = AdMobRewardedAdapter(getAdNetworkParams())

    override fun createAdHandle(): AdAdapterController? = null

    override fun createAdObject(): Any? {
        return when (getAdNetworkParams().getMediatorData().getSdk()) {
            AdSdk.MESON -> getMesonRewardedObject()
            AdSdk.MAX,
            AdSdk.ADMOST -> getAdmobRewardedObject()
            else -> getAdNetworkParams().getLoadedAd()
        }
    }

    fun getMesonRewardedObject(): Any? {
        // Both lookups return null when the RewardedAd class is not on the classpath.
        return if (AppUtils.classExists("com.google.android.gms.ads.rewarded.RewardedAd"))
            ReflectionHelper.findSimple(
                RewardedAd::class.java,
                getAdNetworkParams().getLoadedAd(),
                3
            )
        else
            null
    }

    fun getAdmobRewardedObject(): Any? {
        return if (AppUtils.classExists("com.google.android.gms.ads.rewarded.RewardedAd")) {
            // This cast requires the registry to return an AdMobRewardedConfig; a null result or a
            // config of another type throws.
            val adMobRewardedConfig =
                AdSdkRegistry.getInstance()
                    .getConfig(AdSdk.ADMOB, AdFormat.REWARDED) as AdMobRewardedConfig
            ReflectionHelper.findInstance(
                AdViewType.ADMOB_REWARDED_OBJECT,
                RewardedAd::class.java,
                getAdNetworkParams().getLoadedAd(),
                adMobRewardedConfig.getGenericConfig()?.md
            )
        } else
            null
    }
}
