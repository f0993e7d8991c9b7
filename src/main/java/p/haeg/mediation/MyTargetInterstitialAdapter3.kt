/*
 * Adapts a mediated MyTarget interstitial. The constructor builds features naming MyTarget's
 * activity and an ExoPlayer tracker, then loadAd hands the loaded ad to bindAd. On load the ad is
 * reported to the events bridge as not verified, validated on display. On display an activity is
 * attached, activity-displayed and, for video, player-data-ready events are sent, and the MRAID
 * WebView is polled for and given to blockDetector. The MyTarget config lives in a companion
 * property shared by all instances. It is loaded when the companion initializes and reloaded in
 * onPrepared.
 */
package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import kotlinx.coroutines.Dispatchers

/**
 * Adapter for handling MyTarget Interstitial ads.
 * This class is responsible for managing the rendering and lifecycle of MyTarget Interstitial adds.
 *
 * @constructor Initializes the MyTarget Interstitial adapter with the given network parameters.
 *
 * @param adSession The parameters associated with the ad network.
 */
internal class MyTargetInterstitialAdapter3(
    adSession: AdSession,
) : AdAdapter(
    adSession,
    createFeatures(adSession),
    false
) {

    init {
        // Both listener arguments are null, so only the loaded ad and mediator data drive binding.
        loadAd(adSession.loadedAd, adSession.mediatorData, null, null)
    }

    override fun bindAd(adView: Any?, mediationData: MediatorExtraData?) {
        // A null view or null mediation data returns without creating adObject.
        val ad = adView ?: return
        val adData = mediationData ?: return
        // The session's adView is cast to MyTargetAdData with a plain cast, so any other type
        // throws here.
        this.adObject = MediatorAdHandler(
            ad,
            AdFormat.INTERSTITIAL,
            adData,
            getAdNetworkParams().adView as MyTargetAdData
        )
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        // A displayed Activity is used directly; otherwise the current activity is looked up,
        // which may be null.
        val activity = (view as? Activity) ?: ActivityProvider.getCurrentActivity()

        // attach current activity to the handler
        adObject!!.setActivity(activity)
        listener.dispatch(AdEventType.ON_AD_ACTIVITY_DISPLAYED, activity)

        // trigger video ready
        if (activity != null) {
            (adObject!!.dataHolder as? MyTargetAdData)?.getMediaType()?.let { adType ->
                if (adType == AdMediaType.VIDEO) {
                    // Sent only when an activity was found and the handler's MyTargetAdData
                    // reports VIDEO.
                    listener.dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
                }
            }
        }

        // WebView polling starts only for a non-null displayed view.
        view?.let { loadMraidWebView(it) }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val bridge = adSession.getEventsBridge()
        // Every load reports the ad as not verified with reason AD_VALIDATED_ON_DISPLAY, passing
        // the session's mediation events and publisher listener.
        bridge.reportNotVerified(
            adSession.mediatorData.adRefObject,
            AdFormat.INTERSTITIAL,
            AdSdk.MYTARGET,
            adSession.mediatorData.placementName,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            adSession.mediationEvents,
            adSession.publisherListener
        )
    }

    fun loadMraidWebView(view: Any) {
        // Polling runs only when the shared config has poller details, which supply the initial
        // delay, timeout and delay multiplier.
        myTargetAdObject?.getPollerConfig()?.let { details ->
            PollerRunner.startPolling(
                DynamicPoller(
                    details.getInitialDelayMS(),
                    details.getTimeoutMS(),
                    details.getDelayMultiplayer(),
                    adSession.scope,
                    "jh",
                    "jh"
                ),
                {
                    val md = myTargetAdObject?.getGenericDetails()?.getMd()
                    // Each poll looks for a WebView inside the displayed view under the config's
                    // md. A found view is handed to blockDetector through getViewHolder.
                    ReflectionHelper.findObject(
                        AdViewType.MYTARGET_INTERSTITIAL_MRAID_WV,
                        WebView::class.java,
                        view,
                        md
                    )
                },
                { webView -> getViewHolder(this).setWebView(webView) }
            )
        }
    }

    override fun onPrepared() {
        super.onPrepared()

        // Reloads the shared config so later polling and lookups use the registry's current
        // MyTarget entry.
        loadMyTargetAd()
    }

    companion object {
        var myTargetAdObject: MyTargetConfig? = null

        fun loadMyTargetAd() {
            val ad = AdSdkRegistry.getInstance().getAdNetworkConfig(
                AdSdk.MYTARGET, AdFormat.INTERSTITIAL
            )
            // The safe cast leaves null for a missing or non-MyTarget config, which disables
            // polling and gives the tracker a null config.
            myTargetAdObject = ad as? MyTargetConfig
        }

        /**
         * Runs inside the superclass constructor arguments. Calling it first initializes the
         * companion, so the config is already loaded when createMraidConfig reads it.
         */
        fun createFeatures(adSession: AdSession): AdNetworkSetup {
            // MyTarget's own interstitial activity
            val activitiesList = listOf("com.my.target.common.MyTargetActivity")
            return AdNetworkSetup(
                FeaturesParams(
                    eventBus = adSession.eventBus,
                    coroutineScope = adSession.scope,
                    adSdk = AdSdk.MYTARGET,
                    displayActivityClassNameList = activitiesList,
                    adFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adSession.mediatorData.sdk,
                    adUnitId = adSession.mediatorData.placementName,
                    playerMuter = createMraidConfig(adSession)
                )
            )
        }

        fun createMraidConfig(adSession: AdSession): ExoPlayerTracker {
            // The tracker uses MRAID data, an uncacheable reflection id, extraction on Default and
            // callbacks on Main. Its stats key is this class's name.
            return ExoPlayerTracker(
                config = myTargetAdObject,
                playerParams = PlayerConfigParams(
                    adSdk = AdSdk.MYTARGET,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.MRAID,
                    coroutineScope = adSession.scope,
                    reflectionId = AdViewType.UNCACHEABLE,
                    playerExtractorDispatcher = Dispatchers.Default,
                    callbackDispatcher = Dispatchers.Main,
                    sharedPrefKeyForStats = MyTargetInterstitialAdapter3::class.java.getName(),
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }

        /**
         * The adapter's blockDetector is the holder that receives the WebView.
         */
        fun getViewHolder(adapter: MyTargetInterstitialAdapter3): AdSessionController = adapter.blockDetector

        // load the MyTarget config when the class is first used
        init {
            loadMyTargetAd()
        }
    }
}
