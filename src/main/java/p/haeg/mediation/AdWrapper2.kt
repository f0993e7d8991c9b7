/*
 * Adapts a MyTarget banner to the shared ad adapter. The MyTarget banner config is looked up in
 * the registry at construction and again on each onPrepared, and the loaded ad and mediator data
 * are then passed to loadAd. bindAd wraps the view in a mediator handler that carries that config.
 * onAdLoaded looks for a WebView inside the returned view group and hands it to the block
 * detector.
 */
package p.haeg.mediation

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class AdWrapper2(adNetworkParams: AdSession) :
    AdAdapter(adNetworkParams, createParams(adNetworkParams), false) {

    internal var myTargetConfig: MyTargetAdConfig? = null

    init {
        // The config is fetched first so that it is in place before loading begins.
        loadBannerObject()
        loadAd(adNetworkParams.getLoadedAd(), adNetworkParams.getMediatorData(), null, null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // Binding is skipped when either the view or the mediator data is null, which leaves
        // adObject unchanged.
        if (adView == null) return
        if (mediatorExtraData == null) return
        adObject = MediatorAdHandler(
            adView,
            AdFormat.BANNER,
            mediatorExtraData,
            MyTargetAdData(AdFormat.BANNER, myTargetConfig)
        )
    }

    override fun onPrepared() {
        super.onPrepared()
        loadBannerObject()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Only ViewGroup results are searched for a WebView; any other type stops after the base
        // handling.
        if (adNetworkView !is ViewGroup) return
        val webView = WebViewFinder.findWebView(adNetworkView)
        blockDetector.setWebView(webView)
    }

    fun loadBannerObject() {
        // The safe cast leaves myTargetConfig null when the registry has no config or has one of
        // another type.
        myTargetConfig = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.MYTARGET, AdFormat.BANNER) as? MyTargetAdConfig
    }

    companion object {
        /**
         * The features parameters here use an empty activity class list and no player params.
         */
        internal fun createParams(adNetworkParams: AdSession): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.MYTARGET,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.getMediatorData().getSdk(),
                    adNetworkParams.getMediatorData().getPlacementName(),
                    null
                )
            )
        }
    }
}
