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
            scope = adSession.scope,
            networkSdk = AdSdk.AMAZON,
            activitiesListToSkipAppVisible = emptyList(),
            adNetworkFormat = AdFormat.BANNER,
            mediatorSdk = adSession.mediatorData.sdk,
            placementAdName = adSession.mediatorData.placementName,
            playerTracker = null
        )
    ),
    isInterstitial = false
) {

    /**
     * Looked up from the registry in init; it is null when no Amazon banner config is registered.
     */
    var amazonAdapter: AmazonBannerConfig? = null

    init {
        // Must run before setupAd, because createAdHandler passes amazonAdapter to the handler.
        initAmazonAdapter()
        setupAd(adSession.loadedAd, adSession.mediatorData, null, DisplayConfig())
    }

    override fun createAdHandler(adView: Any?, mediationData: MediatorExtraData?) {
        // With no in-app bidding the handler is set to null.
        adHandler = adSession.inAppBidding?.let {
            AmazonAdapter(bidding = it, adapter = amazonAdapter, data = mediationData)
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)

        // This throws if no Amazon banner config was registered, since onAdLoaded needs it.
        val details = amazonAdapter!!.getConfigDetails()
        // The controller is captured now, so the async callback uses this instance even if the
        // field changes later.
        val controller = sessionController
        ReflectionHelper.findObjectAsync(
            viewType = AdViewType.AMAZON_GAM_BANNER_MRAID_WEBVIEW,
            expectedClass = WebView::class.java,
            obj = adNetworkView,
            md = details.getMd()
        ) { webView -> controller.setWebView(webView) }
    }

    fun initAmazonAdapter() {
        amazonAdapter = AdSdkRegistry.getInstance().getAdNetworkConfig(
            AdSdk.AMAZON,
            AdFormat.BANNER
        ) as AmazonBannerConfig?
    }
}
