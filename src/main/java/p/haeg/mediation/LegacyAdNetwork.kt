/*
 * Adapts Prebid banner ads under a mediator. The constructor builds PREBID banner feature params
 * from the session's mediator and placement, and loads the session's ad straight away. Player
 * config and the config provider come from PlayerConfigDelegate, which is refreshed after
 * preparation. bindAd wraps in-app bidding data in a BiddingVastHelper, getAdData hands an ad
 * WebView to blockDetector, and getAdJson reads the helper's data back as JSON.
 */
package p.haeg.mediation

import android.view.ViewGroup
import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class LegacyAdNetwork(adNetworkParams: AdSession) : AdNetworkAdapterBase(
    adNetworkParams,
    AdAdapterModel(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.coroutineScope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = emptyList(),
            adFormat = AdFormat.BANNER,
            mediationSdk = adNetworkParams.mediatorData.mediationSdk,
            adUnitId = adNetworkParams.mediatorData.placementName,
            null
        )
    )
), PlayerConfigProvider {
    /**
     * Declared before the init block, so the delegate already exists when loadAd runs during
     * construction.
     */
    private val configDelegate = PlayerConfigDelegate(adNetworkParams)

    init {
        loadAd(
            adNetworkParams.loadedAd,
            adNetworkParams.mediatorData,
            null
        )
    }

    override fun getPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase =
        configDelegate.getPlayerConfig(adDataType, playerConfigOwner)

    override fun getConfigProvider(): AdNetworkConfig3 = configDelegate.getConfigProvider()

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // Left null when the session has no in-app bidding data. The session's adView must be a
        // BiddingSettings, or the cast throws.
        adObject = adSession.inAppBidding?.let {
            BiddingVastHelper(
                it,
                adSession.adView as BiddingSettings,
                mediatorExtraData,
                VastType.NATIVE_BANNER_AD
            )
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        // The refresh follows the base preparation, so the config is reloaded for each prepared
        // ad.
        reloadConfig()
    }

    fun reloadConfig() {
        configDelegate.refresh()
    }

    override fun getAdData(view: Any?, adContent: String?): Any? {
        // A view that is not a ViewGroup, or one holding no WebView, falls through to the
        // reflection lookup. With no webViewConfig, no WebView is set.
        WebViewFinder.findWebView(view as? ViewGroup)?.let {
            blockDetector.setWebView(it)
        } ?: run {
            // No WebView in the hierarchy: resolve it through the configured reflection path
            getConfigProvider().webViewConfig?.let { webViewConfig ->
                ReflectionHelper.findAsync(
                    AdViewType.PREBID_GAM_BANNER_JSON_WEBVIEW,
                    WebView::class.java,
                    adSession.loadedAd,
                    webViewConfig.jsonMD
                ) { webView: WebView? ->
                    blockDetector.setWebView(webView)
                }
            }
        }
        // The view is returned unchanged, whether or not a WebView was found. The asynchronous
        // lookup may set it later.
        return view
    }


    override fun findAdView(view: Any?): Any? {
        return null
    }

    override fun getAdJson(data: Any?): JSONObject? {
        // Null when bindAd created no helper or the helper's data is not a JSONObject.
        return adObject?.dataHolder?.data as? JSONObject
    }
}
