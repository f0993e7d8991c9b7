/*
 * Wraps a Prebid interstitial in the shared adapter pipeline and starts loading as soon as it is
 * constructed. bindAd turns the session's in-app bidding into a PrebidAdWrapper. When the ad is
 * shown, the wrapper gets the Activity and an activity-displayed event is dispatched. After load,
 * the MRAID WebView is searched for by reflection in the background and handed to blockDetector.
 * Player config and the config provider both come from one PlayerConfigDelegate, which is
 * refreshed once preparation ends.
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
            coroutineScope = adNetworkParams.getScope(),
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
            adFormat = AdFormat.INTERSTITIAL,
            mediationSdk = adNetworkParams.mediatorData.getMediationSdk(),
            adUnitId = adNetworkParams.mediatorData.getAdUnitId(),
            playerMuter = null
        )
    ), false
),
    PlayerConfigProvider {

    /**
     * Declared above the init block so it already exists when loadAd runs during construction.
     */
    private val adNetworkDelegate = PlayerConfigDelegate(adNetworkParams)

    init {
        // Runs inside the constructor, so every instance begins loading with the session's loaded
        // ad and mediator data and a fresh AdEventSink.
        loadAd(
            adNetworkParams.loadedAd, adNetworkParams.mediatorData, null, AdEventSink()
        )
    }

    override fun getPlayerConfig(
        adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return adNetworkDelegate.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        val bidding = adSession.getInAppBidding()
        // With no in-app bidding the adObject becomes null, so nothing is wrapped for this
        // session.
        adObject = bidding?.let {
            PrebidAdWrapper(it, adSession.getDataExtractor() as AdNetworkDataBase, mediatorExtraData)
        }
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)

        // An interstitial is normally shown in its own Activity; when the view passed in is not
        // one, the current foreground Activity is used instead.
        val anyActivity = (view as? Activity) ?: ActivityProvider.getCurrentActivity()

        adObject.setActivity(anyActivity)
        eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, anyActivity)
    }

    override fun onPrepared() {
        super.onPrepared()
        // Runs after the base preparation, so the delegate is refreshed only once that work is
        // done.
        releaseDelegate()
    }

    override fun getConfigProvider(): AdNetworkConfig3 {
        return adNetworkDelegate.getConfigProvider()
    }

    /** Looks up the MRAID WebView of the loaded ad and hands it to the WebView bridge. */
    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Without a webViewConfig no lookup is started, and blockDetector never receives a WebView
        // from this path.
        getConfigProvider().webViewConfig?.let {
            ReflectionHelper.findAsync(
                ReflectionId.PREBID_GAM_INTERSTITIAL_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.md,
                blockDetector::setWebView
            )
        }
    }

    private fun releaseDelegate() {
        adNetworkDelegate.refresh()
    }

}
