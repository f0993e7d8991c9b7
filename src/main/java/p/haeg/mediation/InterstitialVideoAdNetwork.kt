/*
 * Adapts a Prebid interstitial video ad to the base mediation adapter, supplying player configs
 * and reflection-based lookups of the shown dialog and web view. The setup built in the companion
 * fixes the SDK as PREBID and the format as INTERSTITIAL, and its player muter reads VAST configs
 * under the PREBID owner. Construction immediately calls loadAd with the params' ad object. Later,
 * onAdLoaded searches for a WebView and onAdDisplayed for an InterstitialVideo, each only when its
 * config section is present. Closing refreshes the configs, and releasing resources removes the
 * close listener.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

class InterstitialVideoAdNetwork(
    adNetworkParams: AdNetworkParams,
    val reflectionParams: PrebidMediationRefIdParams,
) :
    BaseMediationAdapter(adNetworkParams, createSetup(adNetworkParams, reflectionParams)),
    PlayerConfigProvider {

    /**
     * Config source shared by getPlayerConfig and getConfigProvider; it is refreshed through
     * releaseConfigs when the ad closes.
     */
    val playerConfigProvider: PlayerConfigDelegate = PlayerConfigDelegate(adNetworkParams)

    internal val viewabilityTracker: DialogCloseWatcher = DialogCloseWatcher(adNetworkParams)

    init {
        // Runs during construction, after the properties above are initialized, because Kotlin
        // runs property initializers and init blocks in declaration order.
        loadAd(adNetworkParams.adObject, adNetworkParams.mediatorExtraData, null)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner,
    ): RefPlayerConfigBase? {
        return playerConfigProvider.getPlayerConfig(adDataType, playerConfigOwner)
    }

    /**
     * Ignores the adView argument. The ad object becomes a BiddingVastHelper built from the
     * session's bidding data, or null when there is none. This requires the session's adView to be
     * a BiddingSettings, and the cast throws otherwise.
     */
    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        this.adObject = adSession.inAppBidding?.let {
            BiddingVastHelper(
                bidding = it,
                dataExtractor = adSession.adView as BiddingSettings,
                mediatorExtraData = mediatorExtraData,
                nativeFormatClass = VastType.INTERSTITIAL_VAST
            )
        }
    }

    /**
     * Reports consumption and dispatches ON_AD_DISPLAYED first. The dialog search then runs only
     * when the Prebid InterstitialVideo class exists at runtime and the config has an adDialog
     * section.
     */
    override fun onAdDisplayed(adViewParam: Any?) {
        val vastData = adSession.mediatorData.adRefObject
        reportUserConsumed(vastData)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, adViewParam)

        // The class is checked by name so that the InterstitialVideo class literal below is
        // touched only when that class can be loaded.
        if (AppUtils.classExists("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            val configProvider = getConfigProvider().adDialog
            configProvider?.let { configProviderDetails ->
                val callback: ActivityCallback<InterstitialVideo> = ActivityCallback { it ->
                    onVideoReady(
                        this, configProviderDetails,
                        it
                    )
                }

                // Searches asynchronously from the displayed view, using the dialog reflection id
                // and the config's vastMD. The callback hands the found video to onVideoReady.
                ReflectionHelper.findAsync(
                    reflectionParams.androidDialog,
                    InterstitialVideo::class.java,
                    adViewParam,
                    configProviderDetails.vastMD,
                    callback
                )
            }
        }
    }

    override fun onAdClosed() {
        super.onAdClosed()
        releaseConfigs()
    }

    override fun getConfigProvider(): AdNetworkConfig3 {
        return playerConfigProvider.getConfigProvider()
    }

    /**
     * Always DO_NOT_WAIT, whatever the ad's state.
     */
    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The web view search runs only when the config has a webViewConfig, and a found WebView
        // is handed to sessionController.setWebView.
        getConfigProvider().webViewConfig?.let {
            ReflectionHelper.findAsync(
                reflectionParams.webView,
                WebView::class.java,
                adNetworkView,
                it.vastMD,
                sessionController::setWebView
            )
        }
    }

    fun stopTracking() {
        this.viewabilityTracker.removeCloseListener()
    }

    fun releaseConfigs() {
        this.playerConfigProvider.refresh()
    }

    /**
     * Base resources are released before the close listener is removed.
     */
    override fun releaseResources() {
        super.releaseResources()
        stopTracking()
    }

    companion object {

        /**
         * Lives in the companion because its result is needed in the superclass constructor call,
         * before any instance exists. The mediation SDK from the extra data goes into both
         * FeaturesParams and the player config params, while the adapter's own SDK is PREBID. No
         * display activity class names are given.
         */
        private fun createSetup(
            adNetworkParams: AdNetworkParams,
            reflectionParams: PrebidMediationRefIdParams,
        ): AdNetworkSetup {
            val adFormat = AdFormat.INTERSTITIAL
            return AdNetworkSetup(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.PREBID,
                    displayActivityClassNameList = emptyList(),
                    adFormat = adFormat,
                    mediationSdk = adNetworkParams.mediatorExtraData.mediationSdk,
                    adUnitId = adNetworkParams.mediatorExtraData.adUnitId,
                    playerMuter = NativeAdBridge(
                        params = PlayerConfigParams(
                            adSdk = adNetworkParams.mediatorExtraData.mediationSdk,
                            adFormat = adFormat,
                            adDataType = AdDataType.VAST,
                            coroutineScope = adNetworkParams.scope,
                            reflectionId = reflectionParams.exoPlayer,
                            playerConfigOwner = PlayerConfigOwner.PREBID
                        )
                    )
                )
            )
        }

        /**
         * A null video ends here with no events. Otherwise ON_AD_PLAYER_DATA_READY is dispatched
         * before ON_AD_DIALOG_DISPLAYED, and both carry the video.
         */
        @JvmStatic
        fun onVideoReady(
            adNetwork: InterstitialVideoAdNetwork,
            adDialogConfig: RefGenericConfigAdNetworksDetails,
            video: InterstitialVideo?,
        ) {
            if (video == null) return
            adNetwork.eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, video)

            adNetwork.eventDispatcher.dispatch(AdEvent.ON_AD_DIALOG_DISPLAYED, video)
        }
    }

}
