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
        setupAd(adSession.loadedAd, adSession.mediatorData, null, null)
    }

    override fun createAdHandler(adView: Any?, mediationData: MediatorExtraData?) {
        // Without a view or mediation data no handler is built, and adHandler stays unset.
        val ad = adView ?: return
        val adData = mediationData ?: return
        this.adHandler = MediatorAdHandler(
            ad,
            AdFormat.INTERSTITIAL,
            adData,
            getAdNetworkParams().adConfig as MyTargetAdData
        )
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        // Falls back to the current activity when the view is not an activity itself.
        val activity = (view as? Activity) ?: ActivityProvider.getCurrentActivity()

        // attach current activity to the handler
        adHandler!!.attachActivity(activity)
        listener.dispatch(AdEventType.ON_AD_ACTIVITY_DISPLAYED, activity)

        // trigger video ready
        if (activity != null) {
            (adHandler!!.extractor as? MyTargetAdData)?.renderType?.let { adType ->
                if (adType == AdMediaType.VIDEO) {
                    listener.dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, activity)
                }
            }
        }

        // The WebView is polled for only when a view was passed in.
        view?.let { loadMraidWebView(it) }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val bridge = adSession.eventsBridge
        // Always reported as not verified because it is validated on display instead; the check
        // happens at display time.
        bridge.reportNotVerified(
            adObject = adSession.mediatorData.adRefObject,
            adFormat = AdFormat.INTERSTITIAL,
            networkSdk = AdSdk.MYTARGET,
            placementName = adSession.mediatorData.placementName,
            reason = DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            mediationEvents = adSession.mediationEvents,
            adQualityListener = adSession.publisherListener
        )
    }

    fun loadMraidWebView(view: Any) {
        // No poller details means no polling; the shared config can be null when the registry has
        // no MyTarget entry.
        myTargetAdObject?.getPollerDetails()?.let { details ->
            PollerRunner.instance.start(
                poller = DynamicPoller(
                    delayMS = details.getInitialDelayMS(),
                    timeoutMS = details.getTimeoutMS(),
                    delayMultiplier = details.getDelayMultiplayer(),
                    scope = adSession.scope,
                    eventType = "jh",
                    accumulationKey = "jh"
                ),
                configPoller = {
                    val md = myTargetAdObject?.getGenericDetails()?.getMd()
                    ReflectionHelper.findObject(
                        viewType = AdViewType.MYTARGET_INTERSTITIAL_MRAID_WV,
                        expectedClass = WebView::class.java,
                        obj = view,
                        md = md
                    )
                },
                onConsume = { webView -> getViewHolder(this).setWebView(webView) }
            )
        }
    }

    override fun reinitialize() {
        super.reinitialize()

        // Reloads the shared config so the later polls use fresh details.
        loadMyTargetAd()
    }

    companion object {
        /**
         * Shared by all instances; loadMyTargetAd replaces it on each call.
         */
        var myTargetAdObject: MyTargetConfig? = null

        fun loadMyTargetAd() {
            val ad = AdSdkRegistry.getInstance().getAdNetworkConfig(
                AdSdk.MYTARGET, AdFormat.INTERSTITIAL
            )
            myTargetAdObject = ad as? MyTargetConfig
        }

        fun createFeatures(adSession: AdSession): AdNetworkSetup {
            // MyTarget's own interstitial activity
            val activitiesList = listOf("com.my.target.common.MyTargetActivity")
            return AdNetworkSetup(
                FeaturesParams(
                    eventBus = adSession.eventBus,
                    scope = adSession.scope,
                    networkSdk = AdSdk.MYTARGET,
                    activitiesListToSkipAppVisible = activitiesList,
                    adNetworkFormat = AdFormat.INTERSTITIAL,
                    mediatorSdk = adSession.mediatorData.sdk,
                    placementAdName = adSession.mediatorData.placementName,
                    playerTracker = createMraidConfig(adSession)
                )
            )
        }

        fun createMraidConfig(adSession: AdSession): ExoPlayerTracker {
            // Reads myTargetAdObject as it is when the adapter is built, so a later reload does
            // not reach this tracker.
            return ExoPlayerTracker(
                player = myTargetAdObject,
                commonData = PlayerConfigParams(
                    networkSdk = AdSdk.MYTARGET,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.MRAID,
                    scope = adSession.scope,
                    adViewType = AdViewType.UNCACHEABLE,
                    dispatcherDefault = Dispatchers.Default,
                    dispatcherMain = Dispatchers.Main,
                    tag = MyTargetInterstitialAdapter3::class.java.getName(),
                    playerOwnerType = PlayerConfigOwner.AD
                )
            )
        }

        fun getViewHolder(adapter: MyTargetInterstitialAdapter3): AdSessionController = adapter.sessionController

        // load the MyTarget config when the class is first used
        init {
            // Runs when the companion is first used, before createFeatures reads myTargetAdObject
            // for the first adapter.
            loadMyTargetAd()
        }
    }
}
