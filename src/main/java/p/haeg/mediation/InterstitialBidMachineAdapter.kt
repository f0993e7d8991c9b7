/*
 * Adapts BidMachine interstitials, using a setup whose only allowed activity class is
 * MraidActivity. BidMachine config is read from AdSdkRegistry at construction and on every reload.
 * When extra data and an ad data processor exist, the ad object is wrapped in BidMachineAd2. A
 * shown activity is attached to that wrapper and dispatched on eventBus. On load, reflection
 * fetches the ad's WebView and hands it to webViewHandler.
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
     * Null when the registry's adapter is not an AdConfig2, because of the safe cast.
     */
    var bidMachineData: AdConfig2? = null

    companion object Factory {
        /**
         * In the companion because its result is passed to the superclass constructor, before any
         * instance exists.
         */
        fun createSetup(adNetworkParams: AdNetworkParams): AdNetworkSetup {
            return AdNetworkSetup(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    mediation = AdSdk.BID_MACHINE,
                    allowedActivitiesClasses = Collections.singletonList("com.explorestack.iab.mraid.MraidActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    placementId = adNetworkParams.adConfig.adUnitId,
                    instanceId = adNetworkParams.adConfig.mediationSdk,
                    null
                )
            )
        }
    }

    init {
        // Runs before setupSession, so bidMachineData is already set while the session is built.
        fetchBidMachineData()
        setupSession(
            adNetworkParams.adUnitId,
            adNetworkParams.adConfig,
            null,
            null
        )
    }

    override fun initAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // If the ad, the extra data or a processor-typed ad view is missing, bidMachineAd is left
        // unchanged.
        if (adView == null) return
        if (mediatorExtraData == null) return
        val adDataProcessor = (adSession.getAdView() as? AdDataProcessor) ?: return
        bidMachineAd = BidMachineAd2(
            bm = adView,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = mediatorExtraData,
            adDataProcessor = adDataProcessor
        )
    }

    override fun onAdActivityShown(view: Any?) {
        super.onAdActivityShown(view)
        // Falls back to ActivityProvider's activity when view is not an Activity; that fallback
        // may be null.
        val detectedActivity = if (view is Activity) view else ActivityProvider.getActivity()
        bidMachineAd.attachActivity(detectedActivity)
        eventBus.dispatch(
            type = AdEvent.ON_AD_ACTIVITY_DISPLAYED,
            detectedActivity,
        )
    }

    override fun reloadBidMachine() {
        super.reloadBidMachine()
        // Refreshes the config after the superclass reload.
        fetchBidMachineData()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The method name comes from bidMachineData and is null when no config was fetched.
        ReflectionHelper.invokeMethod(
            classType = AdViewType.BID_MACHINE_INTERSTITIAL_WV,
            methodType = WebView::class.java,
            source = adNetworkView,
            bidMachineData?.details?.md,
            callback = { webView -> webViewHandler.onWebViewReady(webView) }
        )
    }

    fun fetchBidMachineData() {
        bidMachineData = AdSdkRegistry.getInstance().getAdapter(AdSdk.BID_MACHINE,  AdFormat.INTERSTITIAL) as? AdConfig2
    }
}
