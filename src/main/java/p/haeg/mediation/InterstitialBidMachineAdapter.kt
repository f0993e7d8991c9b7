/*
 * Adapts BID_MACHINE interstitial ads to the shared AdAdapter flow. Construction builds the
 * network setup, reads the interstitial config from AdSdkRegistry and loads the ad. bindAd wraps
 * the ad for data extraction, onAdShown reports the displaying activity, and onAdLoaded searches
 * the ad by reflection for its WebView and passes it to blockDetector.
 */
package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.Collections

internal class InterstitialBidMachineAdapter(adNetworkParams: AdNetworkParams) :
    AdAdapter(adNetworkParams, createSetup(adNetworkParams), false) {

    /**
     * Null whenever the registry holds no AdConfig2 for this network and format; onAdLoaded then
     * passes null as the WebView metadata.
     */
    var bidMachineData: AdConfig2? = null

    companion object Factory {
        fun createSetup(adNetworkParams: AdNetworkParams): AdNetworkSetup {
            // Lists MraidActivity as the one activity class that counts as showing this ad.
            return AdNetworkSetup(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = Collections.singletonList("com.explorestack.iab.mraid.MraidActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.getAdConfig().mediationSdk,
                    adUnitId = adNetworkParams.getAdConfig().adUnitId,
                    playerMuter = null
                )
            )
        }
    }

    init {
        // Runs before loadAd so the config is present for later callbacks, such as onAdLoaded,
        // that read it.
        fetchBidMachineData()
        loadAd(
            adNetworkParams.loadedAd,
            adNetworkParams.getAdConfig(),
            null,
            null
        )
    }

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null) return
        if (mediatorExtraData == null) return
        // The generic cast is unchecked, so only the AdDataProcessor type is verified; if any
        // check fails, adObject stays as it was.
        val adDataProcessor = (adSession.getAdView() as? AdDataProcessor<Any>) ?: return
        adObject = BidMachineAd2(
            adObject = adView,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = mediatorExtraData,
            extractor = adDataProcessor
        )
    }

    override fun onAdShown(view: Any?) {
        super.onAdShown(view)
        // An Activity passed in wins; otherwise the current one is used, which may be null.
        val detectedActivity = if (view is Activity) view else ActivityProvider.getActivity()
        adObject?.setActivity(detectedActivity)
        getEventDispatcher().dispatch(
            AdEvent.ON_AD_ACTIVITY_DISPLAYED,
            detectedActivity,
        )
    }

    override fun onPrepared() {
        super.onPrepared()
        // Refreshes the config after preparation, replacing the earlier value, null included.
        fetchBidMachineData()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        ReflectionHelper.findAsync(
            AdViewType.BID_MACHINE_INTERSTITIAL_WV,
            WebView::class.java,
            adNetworkView,
            bidMachineData?.getWvConfig()?.md,
            { webView: WebView? -> blockDetector.setWebView(webView) }
        )
    }

    fun fetchBidMachineData() {
        bidMachineData = AdSdkRegistry.getInstance().getAdapter(AdSdk.BID_MACHINE,  AdFormat.INTERSTITIAL) as? AdConfig2
    }
}
