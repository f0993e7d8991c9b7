/*
 * Supplies the Yandex rewarded object for inspection. Under AdMost, AdMob, GAM or MAX mediation,
 * it searches the loaded ad by reflection for a Yandex RewardedAd, guided by the md value in the
 * Yandex rewarded registry config. Under any other mediator, the loaded ad is used directly. The
 * instance is a YandexRewardedAdapter4, and no handle is provided.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.rewarded.RewardedAd

internal class YandexRewardedAdapter(
    private val adNetworkParams: AdNetworkParams
) : AdInstanceHolder() {

    override fun createAdObject(): Any? {
        return when (adNetworkParams.mediationConfig.mediationSdk) {
            AdSdk.ADMOST, AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> getRewardedObject()
            else -> adNetworkParams.loadedAd
        }
    }

    override val params: AdNetworkParams get() = adNetworkParams

    override fun createAdInstance(): AdNetworkHandler {
        return YandexRewardedAdapter4(params)
    }

    override fun createAdHandle(): AdAdapterController? {
        return null
    }

    private fun getRewardedObject(): Any? {
        // Without the Yandex SDK the result is null rather than the loaded ad.
        if (AppUtils.classExists("com.yandex.mobile.ads.rewarded.RewardedAd")) {
            val adapter =
                AdSdkRegistry.adRegistry.getAdapter(AdSdk.YANDEX, AdFormat.REWARDED) as YandexRewardedConfig
            val mdProxy = adapter.rewardedDetails.md
            // When the reflective search finds nothing, the loaded ad itself is returned.
            return ReflectionHelper.findInstance(
                AdViewType.YANDEX_REWARDED_OBJECT,
                RewardedAd::class.java,
                adNetworkParams.loadedAd,
                mdProxy
            ) ?: adNetworkParams.loadedAd
        }
        return null
    }
}
