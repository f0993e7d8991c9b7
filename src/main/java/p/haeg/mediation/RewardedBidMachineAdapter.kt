/*
 * Tracks a BidMachine rewarded ad. Construction fetches the BidMachine rewarded config and loads
 * the ad. bindAd wraps the view in a BidMachineAd2 when an AdDataProcessor extractor is available,
 * and onAdLoaded asynchronously searches the view for a WebView for the block detector. The config
 * is fetched again in onPrepared, and onAdShown gives the showing activity to the wrapped ad.
 */
package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class RewardedBidMachineAdapter(params: AdNetworkParams) :
    AdAdapter(
        params,
        createAdParams(params),
        false
    ) {

    /**
     * Null until fetchConfig finds an AdConfig2 for BidMachine rewarded. While it is null, the
     * WebView search receives a null md.
     */
    private var bidMachineConfig: AdConfig2? = null

    fun fetchConfig() {
        bidMachineConfig = AdSdkRegistry.getInstance().getConfig(
            AdSdk.BID_MACHINE, AdFormat.REWARDED
        ) as? AdConfig2
    }

    /**
     * bidMachineConfig is declared above this block, so its null initializer runs first and the
     * value set by fetchConfig is not overwritten.
     */
    init {
        fetchConfig()
        loadAd(
            params.getAdObject(), params.getMediatorExtraData(), null, null
        )
    }

    fun attachWebView(view: WebView?) {
        blockDetector.setWebView(view)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Requires both the view and the mediator data; without them, or without an
        // AdDataProcessor extractor, adObject keeps its previous value.
        if (adView != null && mediatorExtraData != null) {
            (getAdNetworkParams().getDataExtractor() as? AdDataProcessor<Any>)?.let { webViewExtractor ->
                adObject = BidMachineAd2(adView, AdFormat.REWARDED, mediatorExtraData, webViewExtractor)
            }
        }
    }

    override fun onAdShown(view: Any?) {
        // When the shown view is not an Activity, the activity from ActivityProvider is used
        // instead. It is dispatched whether or not a wrapped ad exists.
        super.onAdShown(view)
        (view as? Activity?: ActivityProvider.get()).let { activity ->
            adObject?.setActivity(activity)
            getEventDispatcher().dispatch(AdEventType.ON_AD_ACTIVITY_DISPLAYED, activity)
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        fetchConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        ReflectionHelper.findAsync(
            AdViewType.BID_MACHINE_REWARDED_WV,
            WebView::class.java,
            adNetworkView,
            bidMachineConfig?.getWvConfig()?.md,
            ::attachWebView
        )
    }

    companion object {
        /**
         * Lives in the companion because the superclass constructor call cannot use instance
         * members. The activity list names the MRAID activity class.
         */
        fun createAdParams(params: AdNetworkParams): AdNetworkSetup {
            return AdNetworkSetup(
                FeaturesParams(
                    params.getEventBus(),
                    params.getCoroutineScope(),
                    AdSdk.BID_MACHINE,
                    listOf("com.explorestack.iab.mraid.MraidActivity"),
                    AdFormat.REWARDED,
                    params.getMediatorExtraData().getSdk(),
                    params.getMediatorExtraData().getPlacementName()
                )
            )
        }
    }

}
