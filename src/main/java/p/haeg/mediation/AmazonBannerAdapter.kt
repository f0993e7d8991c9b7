package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Adapter for handling Amazon Banner ads.
 * This class is responsible for managing the rendering and lifecycle of Amazon Banner adds.
 *
 * @constructor Initializes the Amazon Banner adapter with the given network parameters.
 *
 * @param adSession The parameters associated with the ad network.
 */
internal class AmazonBannerAdapter(
    adSession: AdSession,
) : AdAdapter(
    adSession,
    AdNetworkSetup(
        FeaturesParams(
            eventBus = adSession.eventBus,
            coroutineScope = adSession.scope,
            adSdk = AdSdk.AMAZON,
            displayActivityClassNameList = emptyList(),
            adFormat = AdFormat.BANNER,
            mediationSdk = adSession.mediatorData.sdk,
            adUnitId = adSession.mediatorData.placementName,
            playerMuter = null
        )
    ),
    false
) {

    /**
     * Looked up from the registry in init; it is null when no Amazon banner config is registered.
     */
    var amazonAdapter: AmazonBannerConfig? = null

    init {
        // Must run before setupAd, because createAdHandler passes amazonAdapter to the handler.
        initAmazonAdapter()
        loadAd(adSession.loadedAd, adSession.mediatorData, null, AdEventSink())
    }

    override fun bindAd(adView: Any?, mediationData: MediatorExtraData?) {
        // With no in-app bidding the handler is set to null.
        adObject = adSession.inAppBidding?.let {
            AmazonAdapter(it, amazonAdapter, mediationData)
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)

        // The web view lookup is skipped if no Amazon banner config was registered, since it needs it.
        val details = amazonAdapter?.getConfigDetails() ?: return
        // The controller is captured now, so the async callback uses this instance even if the
        // field changes later.
        val controller = blockDetector
        ReflectionHelper.findAsync(
            AdViewType.AMAZON_GAM_BANNER_MRAID_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            details.getMd()
        ) { webView -> controller.setWebView(webView) }
    }

    fun initAmazonAdapter() {
        amazonAdapter = AdSdkRegistry.getInstance().getAdNetworkConfig(
            AdSdk.AMAZON,
            AdFormat.BANNER
        ) as AmazonBannerConfig?
    }
}
