/*
 * Wraps a loaded AdMob rewarded interstitial so it can be monitored. Construction looks up the
 * registered config and then starts loading the ad as rewarded-interstitial HTML. bindAd wraps the
 * network view, its payload and the config into adObject, which the display, prepare and load
 * steps then use. On display, the config's poller settings either start activity and player
 * pollers, or, when they are absent, the current AdActivity is handed to adObject and an event is
 * dispatched. After load, the view is searched asynchronously for a WebView, which is then given
 * to blockDetector.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.AdActivity

class AdMobRewardedInterstitialAdapter(adNetworkParams: AdSession) : AdAdapter(
    adNetworkParams,
    AdAdapterModel(
        FeaturesParams(
            adNetworkParams.eventBus,
            adNetworkParams.coroutineScope,
            AdSdk.ADMOB,
            listOf("com.google.android.gms.ads.AdActivity"),
            AdFormat.REWARDED_INTERSTITIAL,
            adNetworkParams.mediatorData.sdk,
            adNetworkParams.mediatorData.placementName,
            AdFormatDetails(
                PlayerParams(
                    AdSdk.ADMOB,
                    AdFormat.REWARDED_INTERSTITIAL,
                    coroutineScope = adNetworkParams.coroutineScope,
                    reflectionId = ReflectionId.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                    sharedPrefKeyForStats = ReflectionId.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()
                )
            )
        )
    ), false
) {

    /**
     * Null until init() runs, and also null when nothing is registered for ADMOB with
     * REWARDED_INTERSTITIAL; every use checks for null.
     */
    private var adConfig: AdMobRewardedConfig? = null

    init {
        // Runs before loadAd so the config lookup has already happened when loading starts.
        init()
        loadAd(
            adNetworkParams.loadedAd,
            adNetworkParams.mediatorData,
            VastType.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun bindAd(adView: Any?, json: AdPayload2) {
        // Replaces any earlier wrapper and captures adConfig as it is at bind time, which may
        // still be null.
        adObject = AdViewWrapper(
            adView,
            json,
            adConfig,
            ReflectionId.ADMOB_REWARDED_INTERSTITIAL_JSON
        )
    }

    override fun onAdDisplayed(adNetworkView: Any?) {
        super.onAdDisplayed(adNetworkView)
        // When the AdMob AdActivity class cannot be found, nothing runs after super, so the
        // AdActivity type check below is never reached.
        if (AppUtils.classExists("com.google.android.gms.ads.AdActivity")) {
            val activity = ActivityProvider.getCurrentActivity()
            // A registered poller config takes the poller path; without one, the run block below
            // is used instead.
            adConfig?.getAdPollerConfig()?.let { pollerConfig ->
                GamPollerManager(
                    activityPoller = pollerConfig,
                    exoplayerPoller = adConfig?.getEpPollerConfig(),
                    exoplayerMetaData = adConfig?.getEpConfig(),
                    scope = adSession.coroutineScope,
                    eventBus = listener,
                    metaDataBridge = adObject
                ).startPollers(
                    detectionActivity = activity,
                    activityPollerPrefKey = "d1_activity",
                    exoplayerPollerPrefKey = "d1_exoplayer"
                )
            } ?: run {
                // The fallback only acts when the foreground activity really is an AdActivity; any
                // other activity is ignored.
                if (activity is AdActivity) {
                    adObject.setActivity(activity)
                    listener.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
                }
            }
        }
    }

    override fun onPrepared() {
        // Looks up the config again, so a config registered after construction is in place before
        // adObject.prepare runs.
        init()
        adObject.prepare()
    }

    fun init() {
        adConfig =
            AdSdkRegistry.getInstance().getAdapter(AdSdk.ADMOB, AdFormat.REWARDED_INTERSTITIAL) as AdMobRewardedConfig?
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The web view lookup is skipped if no config was registered; it uses REWARDED, not
        // REWARDED_INTERSTITIAL.
        val config = adConfig ?: return
        // The lookup runs asynchronously, and the callback passes the WebView it finds to
        // blockDetector.
        ReflectionHelper.findAsync(
            ReflectionId.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW, WebView::class.java, adNetworkView,
            config.jsonConfig.getActualMd(
                adObject.mediationSdk,
                AdFormat.REWARDED
            ), { webView -> blockDetector.setWebView(webView) }
        )
    }

}
