/*
 * Google Ad Manager rewarded-interstitial adapter built on AdAdapter. Its features target the GAM
 * ad activity and carry a player config that tracks the rewarded-interstitial audio track. Init
 * reads the GAM rewarded-interstitial holder from the registry before initConfig, and
 * createAdHolder hands that holder to GamRewardedInterstitialAd. On load, the ad view is wrapped
 * reflectively as a WebView, and the WebView that turns up is forwarded to adHolder. On show,
 * pollers start on the current activity when the GAM activity class exists. release reads the
 * holder again and releases the callback.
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
                scope = adNetworkParams.getScope(),
                adSdk = AdSdk.GAM,
                callbackActivityList = listOf("com.google.android.gms.ads.AdActivity"),
                AdFormat.REWARDED_INTERSTITIAL,
                servingSdk = adNetworkParams.mediatorData.sdk,
                keyword = adNetworkParams.mediatorData.placementName,
                AdFormatDetails(
                    PlayerParams(
                        AdSdk.GAM,
                        AdFormat.REWARDED_INTERSTITIAL,
                        scope = adNetworkParams.getScope(),
                        audioTrackId = ReflectionId.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK,
                        volumeControlAudioTrackId = ReflectionId.GAM_REWARDED_INTERSTITIAL_AUDIO_TRACK.toString(),
                    )
                )
            )
        ), false
    ) {

    /**
     * Read by createAdHolder, showAd and onAdLoaded; refreshed on init and on every release.
     */
    private var rewardedAd: AdHolder? = null

    init {
        // Set before initConfig, so rewardedAd already holds the registry entry when the ad holder
        // and pollers read it.
        refreshRewardedAd()
        initConfig(
            adNetworkParams.loadedAd,
            adNetworkParams.mediatorData,
            AdEventListener.REWARDED_INTERSTITIAL_AD_HTML,
            null
        )
    }

    override fun createAdHolder(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        val adAdapter = GamRewardedInterstitialAd(
            adNetwork = adView,
            adPayload = mediatorExtraData,
            rewardedConfig = rewardedAd,
            adFormat = AdFormat.REWARDED_INTERSTITIAL,
            reflectionId = ReflectionId.GAM_REWARDED_INTERSTITIAL_JSON
        )
        adCallback = adAdapter
    }

    override fun showAd(view: Any?) {
        super.showAd(view)
        // Pollers start only if the GAM activity class is present and the holder carries a dynamic
        // poller config; otherwise showing does nothing beyond super.showAd.
        if (classExists("com.google.android.gms.ads.AdActivity")) {
            rewardedAd?.dynamicPollerConfig?.let {
                GamPollerManager(
                    config = it,
                    metaData = rewardedAd?.metaData,
                    epConfig = rewardedAd?.epConfig,
                    scope = getAdSession().scope,
                    eventBus = getAdEventBus(),
                    adCallback = adCallback
                ).run {
                    startPollers(
                        adActivity = ActivityProvider.getCurrent(),
                        activityKeyword = "sa_activity",
                        exoPlayerKeyword = "sa_exoplayer"
                    )
                }
            }
        }
    }

    override fun release() {
        refreshRewardedAd()
        // Needs adCallback, which is set by createAdHolder.
        adCallback!!.release()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        val config = rewardedAd?.wvConfig
        createReflected(
            id = ReflectionId.GAM_REWARDED_INTERSTITIAL_WEBVIEW,
            clazz = WebView::class.java,
            constructorParam = adNetworkView,
            adMd = config?.getActualMd(adCallback!!.getAdMd(), AdFormat.REWARDED),
            listENV = { webView: WebView? -> forwardWebView(this, webView) }
        )
    }

    private fun refreshRewardedAd() {
        val adapter = AdSdkRegistry.getInstance()
            .getAdapter(AdSdk.GAM, AdFormat.REWARDED_INTERSTITIAL)
        // A null registry result leaves rewardedAd null, which turns off pollers and the WebView
        // md.
        rewardedAd = adapter as AdHolder?
    }

    companion object {
        fun forwardWebView(adapter: GamRewardedInterstitialAdapter, forwardView: WebView?) {
            // Called from the reflective WebView callback; it requires adHolder to exist by then.
            adapter.adHolder!!.attachWebView(forwardView)
        }
    }

}
