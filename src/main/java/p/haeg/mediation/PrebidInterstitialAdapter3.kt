/*
 * Connects a Prebid interstitial to the shared AdAdapter lifecycle. Its feature model uses
 * INTERSTITIAL with no excluded activities, so AdAdapterModel adds an InterstitialAdTask. Binding
 * creates a BiddingVastHelper only when params carry in-app bidding data. On load it searches the
 * loaded view for a WebView, and on display it searches the args for the AdInterstitialDialog.
 * Both searches run asynchronously, using reflectionIds and config md from the config provider.
 * Player configs come from PlayerConfigDelegate.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.interstitial.AdInterstitialDialog

internal class PrebidInterstitialAdapter3(
    params: AdNetworkParams,
    private val reflectionIds: PrebidMediationRefIdParams
) : AdAdapter(
    params,
    AdAdapterModel(
        FeaturesParams(
            params.getFeatureContext(),
            params.getAdId(),
            AdSdk.PREBID,
            emptyList(),
            AdFormat.INTERSTITIAL,
            params.getMediationParams().getMediatorSdk(),
            params.getMediationParams().getUniqueId(),
            null
        )
    ),
    false
), PlayerConfigProvider {
    private val helper = PlayerConfigDelegate(params)
    private val eventTracker = ViewabilityTracker(params)

    init {
        onBindDone(params.getAd(), params.getMediationParams(), null, BindConfig())
    }

    override fun getPlayerConfig(
        dataType: AdDataType,
        playerObject: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return helper.getPlayerConfig(dataType, playerObject)
    }

    override fun bindAd(adNetworkView: Any?, dataProcessor: MediatorExtraData) {
        // When getInAppBidding returns null, adHolder is assigned null.
        adHolder = params.getInAppBidding()?.let {
            BiddingVastHelper(
                it, params.getBidListener(), dataProcessor
            )
        }
    }

    override fun onAdDisplayed(args: Any?) {
        super.onAdDisplayed(args)
        // Does nothing when the Prebid dialog class is missing or no dialog config is set.
        if (AppUtils.classExists("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            getConfigProvider().getDialogConfig()?.let { config ->
                ReflectionHelper.findAsync(
                    reflectionIds.androidDialog,
                    AdInterstitialDialog::class.java,
                    args,
                    config.md,
                    ActivityCallback { dialog ->
                        dialog?.let {
                            // A null dialog result sends no event; otherwise the dialog itself is
                            // the event host.
                            eventsBridge.onAdEvent(
                                event = AdEventType.ON_AD_DIALOG_DISPLAYED,
                                host = it
                            )
                        }
                    }
                )
            }

        }

    }

    override fun getConfigProvider(): PlayerAdConfig {
        return helper.getConfigProvider()
    }

    fun stopViewability() {
        helper.loadDelegate()
    }

    override fun onPrepared() {
        super.onPrepared()
        stopViewability()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // With no WebView config, no search is started.
        getConfigProvider().getWebViewConfig()?.let { config ->
            ReflectionHelper.findAsync(
                reflectionIds.webView,
                WebView::class.java,
                adNetworkView,
                config.md,
                ActivityCallback { webView -> webViewManager.setWebView(webView) }
            )
        }
    }

    fun stopEventTracking() {
        eventTracker.dispose()
    }

    override fun releaseResources() {
        // Base resources are released before the viewability tracker is disposed.
        super.releaseResources()
        stopEventTracking()
    }
}
