/*
 * Drives a Nimbus banner. The constructor loads the ad and then reads the GAM banner config from
 * AdSdkRegistry, and the config is read again on each prepare. After load, a WebView is located
 * asynchronously from that config and passed to blockDetector. bindAd wraps the session's in-app
 * bidding data in a NimbusAdAdapter.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class NimbusBannerAdNetwork(adNetworkParams: AdNetworkParams) : AdAdapter(
    adNetworkParams, AdAdapterModel(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.coroutineScope,
            AdSdk.NIMBUS,
            listOf(),
            AdFormat.BANNER,
            adNetworkParams.mediatorData.sdk,
            adNetworkParams.mediatorData.placementName,
            null
        )
    ),
    false
) {

    var adConfig: GamAdConfig? = null

    init {
        // loadAd runs before loadAdConfig, so adConfig is still null while loadAd executes.
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null, null)
        loadAdConfig()
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload?) {
        // adObject becomes null when the session has no in-app bidding data. Otherwise the
        // session's adView must be an InAppBiddingDataExtractor.
        adObject = adSession.inAppBidding?.let {
            NimbusAdAdapter(
                it, adSession.adView as InAppBiddingDataExtractor, mediatorExtraData
            )
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        // Reloading here picks up whatever the registry holds at prepare time.
        loadAdConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // When the config or its WebView section is missing, no search is started and
        // blockDetector receives no WebView.
        adConfig?.wvConfig?.let {
            ReflectionHelper.findAsync(
                AdViewType.NIMBUS_MRAID_BANNER_WV, WebView::class.java, adNetworkView,
                it.md,
                ActivityCallback<WebView> { webView -> blockDetector.setWebView(webView) }
            )
        }
    }

    /**
     * This reads the GAM banner entry, not a Nimbus one. The nullable cast leaves adConfig null
     * when the entry is absent.
     */
    private fun loadAdConfig() {
        adConfig = AdSdkRegistry.getInstance().getAdapter(
            AdSdk.GAM, AdFormat.BANNER
        ) as GamAdConfig?
    }

}
