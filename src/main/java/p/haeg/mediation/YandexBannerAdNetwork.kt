/*
 * Adapts a banner ad from AdSdk.YANDEX. The constructor builds the feature details, loads the
 * config provider and starts loading the ad. Once the ad is loaded, it searches the ad view for a
 * WebView to hand to blockDetector, and bindAd wraps the view with its extra data.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class YandexBannerAdNetwork(adNetworkParams: AdSession) :
    AdAdapter(adNetworkParams, buildDetails(adNetworkParams), false) {

    /**
     * Declared before the init block, so the provider loaded there is not reset to null.
     */
    private var yandexBanner: YandexConfig? = null

        init {
            loadBannerProvider()
            loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null, null)
        }

    private fun loadBannerProvider() {
        yandexBanner = AdSdkRegistry.get(AdSdk.YANDEX, AdFormat.BANNER) as? YandexConfig
    }

    /**
     * Looks the provider up again, so onAdLoaded uses the registry entry current at preparation
     * time.
     */
    override fun onPrepared() {
        super.onPrepared()
        loadBannerProvider()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search runs asynchronously; the callback's view is nullable and is passed to
        // blockDetector as is.
        ReflectionHelper.findAsync(
            ReflectionId.YANDEX_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            yandexBanner?.getWebViewConfig()?.md
        ) { view: WebView? ->
            blockDetector.setWebView(view)
        }
    }

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null) {
            return
        }
        if (mediatorExtraData == null) {
            return
        }
        // adObject is set only when the view, the extra data and an AdDataProcessor session view
        // are all present; otherwise it keeps its previous value.
        adObject = ExtractedAdWrapper(
            adView,
            AdFormat.BANNER,
            mediatorExtraData,
            adSession.adView as? AdDataProcessor<Any> ?: return
        )
    }

    companion object {
        /**
         * Kept in the companion because it runs as a superclass constructor argument, before the
         * instance exists.
         */
        private fun buildDetails(adNetworkParams: AdSession): AdAdapterModel =
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.getScope(),
                    adSdk = AdSdk.YANDEX,
                    displayActivityClassNameList = listOf(),
                    adFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.mediatorData.sdk,
                    adUnitId = adNetworkParams.mediatorData.placementName,
                    playerMuter = null
                )
            )
    }
}
