/*
 * Watches a Bigo banner. It reads the Bigo banner settings from AdSdkRegistry at construction and
 * again on onPrepared. bindAd wraps the ad view in a BigoAdWrapper only when those settings exist.
 * After a load, it searches the ad view for its WebView and hands it to the block detector.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class BigoBannerAdapter2(adNetworkParams: AdNetworkParams): AdAdapter(adNetworkParams, createParams(adNetworkParams), false) {

    init {
        refreshAdapter()
        // Loads with the network's own ad object and mediator info and no extra data.
        loadAd(adNetworkParams.getAdObject(), adNetworkParams.getMediatorInfo(), null, null)
    }

    companion object {
        private fun createParams(adNetworkParams: AdNetworkParams): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    adNetworkParams.getEventBus(),
                    adNetworkParams.getScope(),
                    AdSdk.BIGO_ADS,
                    emptyList(),
                    AdFormat.BANNER,
                    adNetworkParams.getMediatorInfo().getSdk(),
                    adNetworkParams.getMediatorInfo().getPlacementName(),
                    null
                )
            )
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        refreshAdapter()
    }

    private var bannerParams: BannerMediationConfig? = null
    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        if (adView == null) return
        if (mediatorExtraData == null) return
        // When bannerParams is null, adObject keeps its previous value, as it also does for a null
        // view or null extra data.
        bannerParams?.let { config ->
            adObject = BigoAdWrapper(
                adView,
                AdFormat.BANNER,
                mediatorExtraData,
                BigoAdInfo(AdFormat.BANNER, config, AdViewType.BIGO_BANNER_DATA)
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search runs asynchronously and goes as deep as the WebView config's md, which is
        // null when no settings were read. Its result, even null, goes to blockDetector.
        ReflectionHelper.findAsync(
            AdViewType.BIGO_BANNER_WV,
            WebView::class.java,
            adNetworkView,
            bannerParams?.getWvConfig()?.md
        ) { view: WebView? -> blockDetector.setWebView(view) }
    }

    private fun refreshAdapter() {
        // The cast keeps a null from the registry as null.
        bannerParams = AdSdkRegistry.getInstance().getConfig(AdSdk.BIGO_ADS, AdFormat.BANNER) as BannerMediationConfig?
    }
}
