/*
 * A banner adapter whose adapter model is declared as the PREBID SDK, with player config delegated
 * to PlayerConfigDelegate. Construction initializes it with the session's loaded ad and mediator
 * data. processAdView finds the ad's WebView and stores it in webViewHolder. prepareInAppBidding
 * builds a BiddingVastHelper for native banner VAST, and getBidData reads the data that helper
 * holds. reset reloads the delegate's config after the base reset.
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
            scope = adNetworkParams.scope,
            adSdk = AdSdk.PREBID,
            adNetworks = emptyList(),
            adFormat = AdFormat.BANNER,
            mediationSdk = adNetworkParams.mediatorData.mediationSdk,
            viewType = adNetworkParams.mediatorData.viewType,
            null
        )
    )
), PlayerConfigProvider {
    /**
     * Declared before the init block, so the delegate exists when initialize runs.
     */
    private val configDelegate = PlayerConfigDelegate(adNetworkParams)

    init {
        initialize(
            adNetworkParams.loadedAd,
            adNetworkParams.mediatorData,
            null
        )
    }

    override fun getPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase =
        configDelegate.getPlayerConfig(adDataType, playerConfigOwner)

    override val configProvider: PlayerNetworkConfig
        get() = configDelegate.configProvider

    override fun prepareInAppBidding(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Left null when the session has no in-app bidding data. The cast throws if the ad view is
        // not a BiddingSettings.
        biddingHelper = networkParams.inAppBidding?.let {
            BiddingVastHelper(
                it,
                networkParams.adView as BiddingSettings,
                mediatorExtraData,
                VastType.NATIVE_BANNER_AD
            )
        }
    }

    override fun reset() {
        super.reset()
        reloadConfig()
    }

    fun reloadConfig() {
        configDelegate.refresh()
    }

    override fun processAdView(view: Any?, adContent: String?): Any? {
        // Searches the view hierarchy first. A view that is not a ViewGroup is passed as null.
        WebViewFinder.findWebView(view as? ViewGroup)?.let {
            webViewHolder.setWebView(it)
        } ?: run {
            // No WebView in the hierarchy: resolve it through the configured reflection path
            configProvider.webViewConfig?.let { webViewConfig ->
                ReflectionHelper.fetchValue(
                    AdViewType.PREBID_GAM_BANNER_JSON_WEBVIEW,
                    WebView::class.java,
                    adObjectResolver = AdObjectResolver.create(networkParams),
                    jsonMD = webViewConfig.jsonMD
                ) { webView: WebView ->
                    webViewHolder.setWebView(webView)
                }
            }
        }
        return view
    }


    /**
     * Always null, so this adapter never resolves an ad view here.
     */
    override fun findAdView(view: Any?): Any? {
        return null
    }

    /**
     * Null unless the helper's data is a JSONObject.
     */
    override fun getBidData(data: Any?): JSONObject? {
        return biddingHelper.adData?.data as? JSONObject
    }
}
