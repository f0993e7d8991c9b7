/*
 * Adapts a Prebid interstitial to the shared AdAdapter flow. The constructor builds feature params
 * from the session (event bus, scope, mediator SDK and ad unit), and init registers the loaded ad.
 * Player configs and the config provider come from a PlayerConfigDelegate built on the same
 * session. On display, the view holder gets an activity and the event bus announces it. On load, a
 * WebView found by reflection goes to the bridge. Release refreshes the delegate after the base
 * release.
 */
package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Adapter for handling Interstitial ads from Prebid network.
 *
 */
internal class InterstitialPrebidAdapter(adNetworkParams: AdSession) : AdAdapter(
    adNetworkParams, AdAdapterModel(
        featuresParams = FeaturesParams(
            eventBus = adNetworkParams.getEventBus(),
            scope = adNetworkParams.getScope(),
            adSdk = AdSdk.PREBID,
            canShowActivityClasses = listOf("com.google.android.gms.ads.AdActivity"),
            adFormat = AdFormat.INTERSTITIAL,
            mediatorSdk = adNetworkParams.mediatorData.getMediatorSdk(),
            adUnitId = adNetworkParams.mediatorData.getAdUnitId(),
            webViewBridgeInjector = null
        )
    ), false
),
    PlayerConfigProvider {

    /**
     * Built from the same session as the adapter, so player config lookups and getConfigProvider
     * answer for this ad; release refreshes it.
     */
    private val adNetworkDelegate = PlayerConfigDelegate(adNetworkParams)

    init {
        // Declared after adNetworkDelegate, so Kotlin's top-to-bottom initialisation order has
        // already set that field when initialize runs.
        initialize(
            adNetworkParams.loadedAd, adNetworkParams.mediatorData, null, AdEventSink()
        )
    }

    override fun getPlayerConfig(
        adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return adNetworkDelegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun createAdViewHolder(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        val bidding = getMediatorData().getInAppBidding()
        // When the mediator reports no in-app bidding, adViewHolder becomes null. The data
        // extractor must be an AdNetworkDataBase, or the cast throws ClassCastException.
        adViewHolder = bidding?.let {
            PrebidAdWrapper(it, getMediatorData().getDataExtractor() as AdNetworkDataBase, mediatorExtraData)
        }
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)

        // Uses the view itself when the network passes an Activity, otherwise the current activity
        // from ActivityProvider. That same value goes to the holder and into the
        // ON_AD_ACTIVITY_DISPLAYED event.
        val anyActivity = (view as? Activity) ?: ActivityProvider.getCurrentActivity()

        adViewHolder.attachActivity(anyActivity)
        getEventBus().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, anyActivity)
    }

    override fun release() {
        // The base adapter is released first; the delegate is refreshed afterwards.
        super.release()
        releaseDelegate()
    }

    override fun getConfigProvider(): AdNetworkConfig3 {
        return adNetworkDelegate.getConfigProvider()
    }

    /** Looks up the MRAID WebView of the loaded ad and hands it to the WebView bridge. */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Skipped entirely when webViewConfig is null. Otherwise its md gives the method path
        // walked from adNetworkView to a WebView, with webViewBridge::ref passed as the predicate.
        getConfigProvider().webViewConfig?.let {
            ReflectionHelper.findAndApply(
                id = ReflectionId.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW,
                clazz = WebView::class.java,
                source = adNetworkView,
                methodPath = it.md,
                predicate = webViewBridge::ref
            )
        }
    }

    private fun releaseDelegate() {
        adNetworkDelegate.refresh()
    }

}
