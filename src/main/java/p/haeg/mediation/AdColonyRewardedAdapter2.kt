/*
 * Adapts a rewarded AdColony ad for monitoring. Construction first fetches the AdColony rewarded
 * config from the registry and then starts loadAd. On load it only reports the ad as not verified,
 * with the reason that validation happens on display. On display it stores the current activity
 * and dispatches it as an event. It then finds the AdColonyInterstitial inside the display
 * argument by reflection and polls for that interstitial's WebView. A found view goes to the block
 * detector; if none is found, a missing-view report records how long the search took.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.adcolony.sdk.AdColonyInterstitial
import com.appharbr.sdk.adapter.DirectMediationAdNotVerifyReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class AdColonyRewardedAdapter2(
    private val params: AdNetworkParams
) : AdAdapter(
    params,
    createFeatures(params),
    false
) {
    private lateinit var adapter: AdColonyConfig

    init {
        // Must run before loadAd, because adapter is lateinit and bindAd and onAdDisplayed read
        // it. Reading it before this assignment would throw.
        initRewardedAd()
        loadAd(params.getAd(), params.getMediatorData(), null, null)
    }

    override fun bindAd(adNetworkView: Any?, dataProcessor: MediatorExtraData) {
        adObject = LoadedAdHolder(
            adNetworkView,
            dataProcessor,
            AdColonyRewardedAdapter(AdViewType.ADCOLONY_REWARDED_DATA, adapter)
        )
    }

    override fun onPrepared() {
        adObject.reset()
    }

    override fun onAdDisplayed(args: Any?) {
        super.onAdDisplayed(args)
        val activity = ActivityProvider.get()
        adObject.setActivity(activity)
        listener.dispatch(AdEventType.ON_AD_ACTIVITY_DISPLAYED, activity)
        ReflectionHelper.findDirect(
            AdColonyInterstitial::class.java,
            args,
            adapter.getInterstitialConfig().md
        )?.let { interstitial ->
            val started = System.currentTimeMillis()
            // The initial delay, timeout and delay multiplier all come from the rewarded config.
            // started lets a missing-view report carry the milliseconds spent polling.
            val pollerConfig = adapter.getPollerConfig()
            PollerRunner.startPolling(
                DynamicPoller(
                    pollerConfig.initialDelayMS,
                    pollerConfig.timeoutMS,
                    pollerConfig.delayMultiplayer,
                    params.scope,
                    "o0",
                    "Adcolony Webview"
                ),
                {
                    ReflectionHelper.find(
                        AdViewType.ADCOLONY_REWARDED_WEBVIEW,
                        WebView::class.java,
                        interstitial,
                        adapter.getWebViewConfig().md
                    )
                },
            ) { view ->

                view?.let { this.blockDetector.setWebView(view) } ?: run {
                    // Reached when polling ends with null. The report carries the interstitial,
                    // the WebView config's md, this class, the method name and the elapsed time.
                    dataStore.reportMissingWebView(
                        interstitial,
                        adapter.getWebViewConfig().md,
                        AdColonyRewardedAdapter2::class.java,
                        "onAdDisplayed",
                        System.currentTimeMillis() - started
                    )
                }

            }
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        params.getEventsBridge().reportNotVerified(
            params.mediatorData.adRefObject,
            AdFormat.REWARDED,
            AdSdk.ADCOLONY,
            params.mediatorData.placementName,
            DirectMediationAdNotVerifyReason.AD_VALIDATED_ON_DISPLAY,
            params.mediationEvents,
            params.publisherListener
        )
    }

    private fun initRewardedAd() {
        // The cast throws if the registry holds a config of another type for AdColony rewarded.
        this.adapter =
            AdSdkRegistry.getInstance().getConfig(
                AdSdk.ADCOLONY,
                AdFormat.REWARDED
            ) as AdColonyConfig
    }

    companion object {
        /**
         * Runs before the superclass is constructed, because its result is a constructor argument.
         * It names the AdColony interstitial activity as the display activity to watch.
         */
        fun createFeatures(params: AdNetworkParams): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    params.eventBus,
                    params.scope,
                    AdSdk.ADCOLONY,
                    listOf("com.adcolony.sdk.AdColonyInterstitialActivity"),
                    AdFormat.REWARDED,
                    params.mediatorData.sdk,
                    params.mediatorData.placementName
                )
            )
        }
    }

}
