/*
 * Adapts a Prebid banner to the AdAdapter pipeline, with feature params fixed to Prebid and banner
 * format while the mediator and unit id come from the metadata. Construction starts loading at
 * once from init. bindAd wraps the in-app bidding result in a PrebidAdWrapper, onAdLoaded searches
 * asynchronously for the WebView to give the block detector when a webViewConfig exists, and
 * onPrepared refreshes the PlayerConfigDelegate that serves both player and network config.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class PrebidBannerAdapter2(
    adNetworkParams: AdNetworkParams,
    val reflectionIdParams: PrebidMediationRefIdParams,
) : AdAdapter(
    adNetworkParams,
    AdAdapterModel(
        FeaturesParams(
            adNetworkParams.getEventBus(),
            adNetworkParams.getScope(),
            AdSdk.PREBID,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.getMetaData().getMediationSdk(),
            adNetworkParams.getMetaData().getAdUnitId(),
            null
        )
    ),
    false
), PlayerConfigProvider {

    /**
     * Declared above init, so it is already set when loadAd runs; Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    val configAdapter = PlayerConfigDelegate(params = adNetworkParams)

    init {
        with(adNetworkParams) {
            loadAd(getAdObject(), getMetaData(), null, DataEnricherWrapper())
        }
    }

    override fun getPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase? {
        return configAdapter.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // With no in-app bidding on the params, adObject becomes null.
        adObject = getNetworkParams().getInAppBidding()?.let {
            PrebidAdWrapper(
                it, AdResponseIdResolver(adSession = getNetworkParams()), mediatorExtraData
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Without a webViewConfig no search starts; otherwise the match of type WebView in
        // adNetworkView is delivered to blockDetector.setWebView.
        getConfigProvider().webViewConfig?.let {
            ReflectionHelper.findAsync(
                reflectionIdParams.webView,
                WebView::class.java,
                adNetworkView,
                it.md,
                blockDetector::setWebView
            )
        }
    }

    override fun getConfigProvider(): AdNetworkConfig3 = configAdapter.getConfigProvider()

    fun releaseConfig() {
        configAdapter.refresh()
    }

    override fun onPrepared() {
        super.onPrepared()
        // The refresh runs only after the superclass has handled preparation.
        releaseConfig()
    }
}
