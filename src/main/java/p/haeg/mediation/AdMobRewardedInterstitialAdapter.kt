/*
 * Hooks an AdMob rewarded interstitial into the ad-inspection pipeline. The constructor gives the
 * base adapter a model with the AdMob activity class name, the unit and network keys, and an
 * audio-track finder keyed by reflection. Config comes from the registry in init() and again in
 * reload(), and the wrapper, the pollers and the WebView lookup all read it. When the view is
 * ready, it either starts pollers on the current activity or, with no poller config, reports
 * display directly if that activity is an AdActivity. After load, it pulls the ad's WebView out by
 * reflection and attaches it to the handler.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.AdActivity

class AdMobRewardedInterstitialAdapter(adNetworkParams: AdSession) : AdAdapter(
    adNetworkParams,
    AdAdapterModel(
        AdAdapterParams(
            adNetworkParams.mediationParams,
            adNetworkParams.coroutineScope,
            AdSdk.ADMOB,
            listOf("com.google.android.gms.ads.AdActivity"),
            AdFormat.REWARDED_INTERSTITIAL,
            adNetworkParams.adPayload.getUnitId(),
            adNetworkParams.adPayload.getNetworkKey(),
            AudioTrackFinder(
                FieldSearchParams(
                    AdSdk.ADMOB,
                    AdFormat.REWARDED_INTERSTITIAL,
                    scope = adNetworkParams.coroutineScope,
                    fieldKey = ReflectionKey.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                    fieldKeyName = ReflectionKey.ADMOB_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString()
                )
            )
        )
    ), false
) {

    /**
     * Null until init() runs, or when the registry has no entry for this SDK and format;
     * createAdViewWrapper passes whatever value it holds at that moment.
     */
    private var adConfig: AdNetworkConfig? = null

    init {
        // Loads config before setupHtmlSource, so later construction steps see the registry value
        // rather than null.
        init()
        setupHtmlSource(
            adNetworkParams.adNetworkView,
            adNetworkParams.adPayload,
            AdHtmlKey.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun createAdViewWrapper(adView: Any?, json: AdPayload?) {
        adController = AdViewWrapper(
            adView,
            json,
            adConfig,
            ReflectionKey.ADMOB_REWARDED_INTERSTITIAL_JSON
        )
    }

    override fun onAdViewReady(adNetworkView: Any?) {
        super.onAdViewReady(adNetworkView)
        // Skips all display tracking when the AdMob activity class is not on the classpath.
        if (AppUtils.classExists("com.google.android.gms.ads.AdActivity")) {
            val activity = ActivityProvider.getActivity()
            // With poller config, polling takes over display detection; without it, the current
            // activity is checked once instead.
            adConfig?.getPollerConfig()?.let { pollerConfig ->
                GamPollerManager(
                    pollerConfig = pollerConfig,
                    backupPollerConfig = adConfig?.backupPollerConfig,
                    epPollerConfig = adConfig?.epConfig,
                    scope = adNetworkParams.coroutineScope,
                    eventBus = eventBus,
                    listener = adController
                ).startPollers(
                    params = activity,
                    activityName = "d1_activity",
                    exoPlayerName = "d1_exoplayer"
                )
            } ?: run {
                // The fallback reports display only if the foreground activity is already the
                // AdActivity at this moment; otherwise nothing is reported.
                if (activity is AdActivity) {
                    adController.onAdDisplayed(activity)
                    eventBus.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
                }
            }
        }
    }

    override fun reload() {
        // Refreshes adConfig first, so the pollers and WebView lookup that follow use current
        // registry values.
        init()
        adController.reload()
    }

    fun init() {
        // A null registry result stays null; a non-null result of another type makes this cast
        // throw ClassCastException.
        adConfig =
            AdSdkRegistry.getInstance().getAdapter(AdSdk.ADMOB, AdFormat.REWARDED_INTERSTITIAL) as AdNetworkConfig?
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Requires adConfig to be loaded by now; the WebView that is found goes to webViewHandler
        // through the callback.
        ReflectionUtils.invokeMethod(
            ReflectionKey.ADMOB_REWARDED_INTERSTITIAL_WEBVIEW, WebView::class.java, adNetworkView,
            adConfig!!.jsonConfig.getActualMd(
                adController.getMediationUnitId(),
                AdFormat.REWARDED
            ), { webView -> webViewHandler.attach(webView) }
        )
    }

}
