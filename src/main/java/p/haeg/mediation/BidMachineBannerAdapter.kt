/*
 * Adapts a BidMachine banner for ad-quality tracking. The companion builds the request model that
 * is passed to the superclass constructor. The init block looks up the BidMachine banner config
 * from AdSdkRegistry and loads the mediator's ad. bindAd wraps the view in a BidMachineAd2 only
 * when that config exists. When the ad loads, a WebView is searched for asynchronously inside the
 * ad view and passed to blockDetector.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BidMachineBannerAdapter(adNetworkParams: AdSession) :
    AdAdapter(adNetworkParams, buildAdRequest(adNetworkParams), false) {

    internal var bidMachineConfig: AdConfig2? = null

    init {
        resolveBidMachineAd()
        loadAd(
            adNetworkParams.getLoadedAd(),
            adNetworkParams.getMediatorData(),
            null,
            null,
        )
    }

    /**
     * A missing view, missing extra data or missing config leaves adObject unchanged, or sets it
     * to null in the config case. The wrapper and its BidMachineAdapter share the same config.
     */
    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        adView ?: return
        mediatorExtraData ?: return
        adObject = bidMachineConfig?.let {
            BidMachineAd2(
                adView,
                AdFormat.BANNER,
                mediatorExtraData,
                BidMachineAdapter(AdFormat.BANNER, it)
            )
        }
    }

    /**
     * Looks up the config again, so a registry update made after construction is used from here
     * on.
     */
    override fun onPrepared() {
        super.onPrepared()
        resolveBidMachineAd()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search uses the md value from the config's WebView section. If there is no config,
        // null is passed for it.
        ReflectionHelper.findAsync(
            ReflectionId.BID_MACHINE_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            bidMachineConfig?.getWvConfig()?.md
        ) { view: WebView? -> blockDetector.setWebView(view) }
    }

    fun resolveBidMachineAd() {
       // The safe cast gives null when the registry returns nothing or a type other than
       // AdConfig2.
       bidMachineConfig = AdSdkRegistry.getInstance().getConfig(AdSdk.BID_MACHINE, AdFormat.BANNER) as? AdConfig2
    }

    companion object {
        /**
         * Kept in the companion because the superclass constructor needs the model before an
         * instance exists. The SDK and placement come from the mediator data.
         */
        internal fun buildAdRequest(adNetworkParams: AdSession) = AdAdapterModel(
            FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.coroutineScope,
                AdSdk.BID_MACHINE,
                emptyList(),
                AdFormat.BANNER,
                adNetworkParams.getMediatorData().getSdk(),
                adNetworkParams.getMediatorData().getPlacementName(),
                null
            )
        )
    }
}
