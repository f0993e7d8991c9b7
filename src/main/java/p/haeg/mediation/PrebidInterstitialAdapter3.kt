/*
 * Monitors a Prebid interstitial ad. PlayerConfigDelegate supplies the player configs and the
 * config provider, and DialogCloseWatcher tracks dialog closing. Construction starts loadAd with a
 * DataEnricherWrapper. Once the ad is loaded, the adapter looks up its WebView asynchronously and
 * hands the view to the block detector. When the ad is displayed, it looks up the
 * AdInterstitialDialog and dispatches it as a dialog-displayed event. onPrepared adds the
 * delegate's loadDelegate call to the base behaviour, and releaseResources adds removal of the
 * close listener.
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
            params.getEventBus(),
            params.getScope(),
            AdSdk.PREBID,
            emptyList(),
            AdFormat.INTERSTITIAL,
            params.getMetaData().getMediationSdk(),
            params.getMetaData().getAdUnitId(),
            null
        )
    ),
    false
), PlayerConfigProvider {
    private val helper = PlayerConfigDelegate(params)
    private val eventTracker = DialogCloseWatcher(params)

    /**
     * helper and eventTracker are declared above this block, so both are initialized before loadAd
     * runs.
     */
    init {
        loadAd(params.getAdObject(), params.getMetaData(), null, DataEnricherWrapper())
    }

    override fun getPlayerConfig(
        dataType: AdDataType,
        playerObject: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return helper.getPlayerConfig(dataType, playerObject)
    }

    override fun bindAd(adNetworkView: Any?, dataProcessor: MediatorExtraData?) {
        // adObject becomes null when the session has no in-app bidding data. The cast of adView to
        // BiddingSettings throws for any other view type.
        adObject = adSession.getInAppBidding()?.let {
            BiddingVastHelper(
                it, adSession.adView as BiddingSettings, dataProcessor
            )
        }
    }

    override fun onAdDisplayed(args: Any?) {
        super.onAdDisplayed(args)
        if (AppUtils.classExists("org.prebid.mobile.rendering.interstitial.AdInterstitialDialog")) {
            // Skipped when the config has no adDialog entry. The dialog search is asynchronous,
            // and only a dialog that is not null is dispatched.
            getConfigProvider().adDialog?.let { config ->
                ReflectionHelper.findAsync(
                    reflectionIds.androidDialog,
                    AdInterstitialDialog::class.java,
                    args,
                    config.md,
                    ActivityCallback { dialog ->
                        dialog?.let {
                            eventDispatcher.dispatch(
                                AdEventType.ON_AD_DIALOG_DISPLAYED,
                                it
                            )
                        }
                    }
                )
            }

        }

    }

    override fun getConfigProvider(): AdNetworkConfig3 {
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
        // Runs only when a WebView config is present. The view found, which may be null, goes
        // straight to the block detector.
        getConfigProvider().webViewConfig?.let { config ->
            ReflectionHelper.findAsync(
                reflectionIds.webView,
                WebView::class.java,
                adNetworkView,
                config.md,
                ActivityCallback { webView -> blockDetector.setWebView(webView) }
            )
        }
    }

    fun stopEventTracking() {
        eventTracker.removeCloseListener()
    }

    override fun releaseResources() {
        super.releaseResources()
        stopEventTracking()
    }
}
