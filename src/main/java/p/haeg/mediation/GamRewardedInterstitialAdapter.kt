/*
 * Adapts a GAM rewarded interstitial, giving the base adapter a features model with an audio-track
 * player muter. The RewardedConfig is read from the registry before loading and again before
 * prepare(). Once loaded, the ad's WebView is found by reflection in the background and passed to
 * the block detector. On display, if the AdActivity class exists and an activity poller config is
 * set, activity and ExoPlayer pollers start.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class GamRewardedInterstitialAdapter(adNetworkParams: AdSession) :
    AdAdapter(
        adNetworkParams, AdAdapterModel(
            FeaturesParams(
                eventBus = adNetworkParams.getEventBus(),
                coroutineScope = adNetworkParams.getScope(),
                adSdk = AdSdk.GAM,
                displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
                adFormat = AdFormat.REWARDED_INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorData.sdk,
                adUnitId = adNetworkParams.mediatorData.placementName,
                playerMuter = AdFormatDetails(
                    PlayerParams(
                        AdSdk.GAM,
                        AdFormat.REWARDED_INTERSTITIAL,
                        coroutineScope = adNetworkParams.getScope(),
                        reflectionId = ReflectionId.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                        sharedPrefKeyForStats = ReflectionId.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                    )
                )
            )
        ), false
    ) {

    private var rewardedAd: RewardedConfig? = null

    init {
        // Read before loadAd so that bindAd already has a config to pass into the ad object.
        refreshRewardedAd()
        loadAd(
            adNetworkParams.loadedAd,
            adNetworkParams.mediatorData,
            AdEventListener.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        val adAdapter = GamRewardedInterstitialAd(
            adView,
            mediatorExtraData,
            rewardedAd,
            AdFormat.REWARDED_INTERSTITIAL,
            ReflectionId.GAM_REWARDED_INTERSTITIAL_JSON
        )
        adObject = adAdapter
    }

    override fun onAdDisplayed(view: Any?) {
        super.onAdDisplayed(view)
        if (classExists("com.google.android.gms.ads.AdActivity")) {
            // Both the class check and adpcConfig must pass. The ExoPlayer configs may be null and
            // are passed on as such.
            rewardedAd?.adpcConfig?.let {
                GamPollerManager(
                    activityPoller = it,
                    exoplayerPoller = rewardedAd?.epdpcConfig,
                    exoplayerMetaData = rewardedAd?.epConfig,
                    scope = adSession.scope,
                    eventBus = eventDispatcher,
                    metaDataBridge = adObject
                ).run {
                    startPollers(
                        detectionActivity = ActivityProvider.getCurrent(),
                        activityPollerPrefKey = "sa_activity",
                        exoplayerPollerPrefKey = "sa_exoplayer"
                    )
                }
            }
        }
    }

    override fun onPrepared() {
        // Re-reads the config first so prepare() works with the registry's latest entry. adObject
        // must already be bound.
        refreshRewardedAd()
        adObject!!.prepare()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val config = rewardedAd?.wvConfig
        // The lookup is asynchronous, and the callback may deliver null, which reaches the
        // detector as is. The search path resolves against the ad object's mediation SDK, so
        // adObject must be set by now.
        ReflectionHelper.findAsync(
            ReflectionId.GAM_REWARDED_INTERSTITIAL_WEBVIEW,
            WebView::class.java,
            adNetworkView,
            config?.getActualMd(adObject!!.getMediationSdk(), AdFormat.REWARDED_INTERSTITIAL),
            { webView: WebView? -> forwardWebView(this, webView) }
        )
    }

    private fun refreshRewardedAd() {
        val adapter = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL)
        // A null registry result leaves rewardedAd null, which the null-safe reads above tolerate.
        rewardedAd = adapter as RewardedConfig?
    }

    companion object {
        fun forwardWebView(adapter: GamRewardedInterstitialAdapter, forwardView: WebView?) {
            // Static helper that lets the reflection callback reach this instance's block
            // detector.
            adapter.blockDetector.setWebView(forwardView)
        }
    }

}
