/*
 * Banner adapter for Prebid rendering. init loads the BannerConfig5 before calling loadAd with a
 * DataEnricherWrapper. bindAd wraps the view in PrebidInAppBidding inside a PrebidAdWrapper. After
 * the base class handles a load, onAdLoaded uses the config's web settings to search the ad view
 * for its MRAID WebView by reflection and passes it to blockDetector.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

@Suppress("UNCHECKED_CAST")
internal class PrebidBannerAdapter(adNetworkParams: AdSession) : AdAdapter(
    adNetworkParams, adNetworkParams.let {
        AdAdapterModel(
            FeaturesParams(
                adFormat = AdFormat.BANNER,
                eventBus = it.eventBus,
                coroutineScope = it.scope,
                adSdk = AdSdk.PREBID,
                displayActivityClassNameList = emptyList(),
                mediationSdk = it.mediatorData.sdk,
                adUnitId = it.mediatorData.placementName,
                playerMuter = null
            )
        )
    },
    false
) {

    // Declared before the init block so its null initializer runs before loadConfig and cannot
    // overwrite it.
    private var prebidConfig: BannerConfig5? = null

    init {
        loadConfig()
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null, DataEnricherWrapper())
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload?) {
        adObject = PrebidAdWrapper(
            bidding = PrebidInAppBidding(adView),
            dataExtractor = adSession.adView as AdNetworkDataBase,
            mediatorExtraData
        )
    }

    // Only the config is reloaded; super.onPrepared is not called here, unlike the other adapters.
    override fun onPrepared() {
        loadConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base class handles the load first; the WebView search follows only afterwards.
        super.onAdLoaded(adNetworkView)
        // Without web settings no search runs, and blockDetector gets no WebView from this
        // adapter.
        prebidConfig?.webConfig?.let {
            ReflectionHelper.findAsync(
                ReflectionId.PREBID_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.md,
                ActivityCallback<WebView> { webView -> blockDetector.setWebView(webView) }
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadConfig() {
        prebidConfig =
            AdSdkRegistry.getInstance().getAdapterConfig(AdSdk.PREBID, AdFormat.BANNER) as BannerConfig5?
    }
}
