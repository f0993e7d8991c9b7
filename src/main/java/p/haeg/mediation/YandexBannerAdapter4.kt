package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdView

/**
 * Adapter for handling Yandex banner ads.
 *
 * This class provides the Yandex banner ad object and its ad instance
 * for ad lifecycle management.
 *
 * @param params The parameters required to manage the ad network session.
 */
class YandexBannerAdapter4(
    override val params: AdSession
) : AdNetworkBase() {

    override fun createAdInstance(): AdListener2 =
        YandexAdFactory().createAdapter(params)

    override fun createAdObject(): Any? {
        // For these mediators, reflection searches the loaded ad for the Yandex banner view. Any
        // other mediator gets the loaded ad as it is.
        return when (params.mediatorData.sdk) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.MAX -> {
                loadBannerAd()
            }

            else -> params.loadedAd
        }
    }

    override fun createAdHandle(): AdAdapterController? = null

    /**
     * Finds the Yandex [BannerAdView] inside the loaded ad through reflection.
     *
     * @return The Yandex banner view, the loaded ad if none is found, or null if the Yandex SDK is missing.
     */
    private fun loadBannerAd(): Any? {
        // This check runs before BannerAdView::class.java is touched, because that reference fails
        // when the class is absent.
        if (AppUtils.classExists("com.yandex.mobile.ads.banner.BannerAdView")) {
            // The cast is unchecked, so it throws if the registry holds no YandexConfig for Yandex
            // banners.
            val yandexConfig = AdSdkRegistry.instance.getAdObject(AdSdk.YANDEX, AdFormat.BANNER) as YandexConfig
            return ReflectionHelper.findInstance(
                ReflectionId.YANDEX_BANNER_STRUCTURE_DATA,
                BannerAdView::class.java,
                params.loadedAd,
                yandexConfig.getNetworkDetails()?.md
            ) ?: params.loadedAd
        }
        // Only this path returns null, and it means the Yandex SDK is not present.
        return null
    }
}
