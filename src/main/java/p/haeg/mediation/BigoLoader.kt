/*
 * Adapts Bigo rewarded VAST ads to the shared interstitial base. The companion builds the model
 * with the two Bigo ad activities and a BigoVideoTracker. rewardedAd holds the registry's Bigo
 * rewarded config, fetched in init before loading and again after onPrepared. bindAd and
 * trackDisplay both read that config. On display, the adapter attaches an activity at once when
 * one is available, or else polls for one. It then dispatches the activity events and starts a
 * webview extraction. Verification never asks the caller to wait.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class BigoLoader(adNetworkParams: AdNetworkParams) : BaseInterstitialAdapter(
    adNetworkParams,
    FACTORY.buildParams(adNetworkParams)
) {

    /**
     * Null until the registry returns a config; while null, bindAd binds nothing and trackDisplay
     * uses its default depth.
     */
    private var rewardedAd: AdNetworkConfig2? = null

    init {
        // Fetched ahead of loadAd so the config is in place before loading begins.
        loadRewardedAd()
        loadAd(adNetworkParams.getAdObject(), adNetworkParams.getAdUnit(), null)
    }
    companion object FACTORY {

        private fun getSupportedActivities(): List<String> =
            listOf("sg.bigo.ads.api.AdActivity", "sg.bigo.ads.api.CompanionAdActivity")

        private fun buildParams(adNetworkParams: AdNetworkParams): AdAdapterModel =
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    coroutineScope = adNetworkParams.getScope(),
                    adSdk = AdSdk.BIGO_ADS,
                    displayActivityClassNameList = getSupportedActivities(),
                    adFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.getAdUnit().getSdk(),
                    adUnitId = adNetworkParams.getAdUnit().getPlacementName(),
                    playerMuter = buildRewardedParams(adNetworkParams)
                )
            )

        /**
         * Unlike the BidMachine player, this one keeps stats under the shared-preferences key
         * BIGO_REWARDED_MEDIA.
         */
        fun buildRewardedParams(adNetworkParams: AdNetworkParams): BigoVideoTracker =
            BigoVideoTracker(
                PlayerParams(
                adSdk = AdSdk.BIGO_ADS,
                adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.getScope(),
                    reflectionId = ReflectionId.BIGO_REWARDED_MEDIA,
                    playerExtractorDispatcher = Dispatchers.Default,
                    callbackDispatcher = Dispatchers.Main,
                    sharedPrefKeyForStats = ReflectionId.BIGO_REWARDED_MEDIA.name,
                    playerConfigOwner = PlayerConfigOwner.AD,
                ))
    }

    override fun bindAd(networkAdView: Any?, data: AdPayload2?) {
        if (networkAdView == null) return
        if (data == null) return
        // Without a config, adObject keeps its previous value.
        rewardedAd?.let {
            val format = AdFormat.REWARDED
            adObject = BigoAdWrapper(
                networkAdView,
                format,
                data,
                BigoAdInfo(format, it, ReflectionId.BIGO_REWARDED_DATA)
            )
        }
    }

    override fun onAdDisplayed(adObject: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, adObject)
        val activity = adObject as? Activity ?: ActivityProvider.getActivity()
        // With no activity yet, display handling is deferred to the poller in requestActivity.
        if (activity != null) {
            onActivityDisplayed(activity)
        } else {
            requestActivity()
        }
    }

    private fun onActivityDisplayed(activity: Activity) {
        adObject?.setActivity(activity)
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
        // Extraction starts only after the wrapper has its activity and both events are out.
        trackDisplay(activity)
    }

    override fun onPrepared() {
        super.onPrepared()
        // Re-reads the config after the base preparation, so registry updates reach later binds
        // and extractions.
        loadRewardedAd()
    }

    /**
     * Always DO_NOT_WAIT, whatever the ad state.
     */
    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    fun trackDisplay(from: Any?) {
        // A null source starts no extraction.
        if (from == null) return

        dataStore.start(
            AdExtractionRequest(
                adSession.getScope(),
                ReflectionId.BIGO_REWARDED_WV,
                from,
                rewardedAd?.getWvConfig()?.md ?: 13,
                sessionController,
                BigoLoader::class.java,
                "onAdDisplayed"
            )
        )
    }

    fun requestActivity() {
        // Each check runs on Dispatchers.Default, and results are delivered on Dispatchers.Main,
        // so onActivityDisplayed runs on the main thread.
        val activityPoller = DynamicPoller(
            initialDelayMs = 50L,
            maxDurationMs = 2000L,
            delayMultiplier = 2,
            scope = adSession.getScope(),
            pollerDispatcher = Dispatchers.Default,
            callbackDispatcher = Dispatchers.Main,
            sharedPrefKey = "BigoRewardedVastAdNetwork_Pref_Key",
            description = "BigoRewardedVastAdNetwork"
        )

        PollerRunner.startPolling(
            activityPoller,
            { ActivityProvider.getActivity() },
            { activity ->
                activity?.let { onActivityDisplayed(it) }
            }
        )
    }

    /**
     * A hard cast lets null through, but a non-null adapter of another type throws
     * ClassCastException.
     */
    fun loadRewardedAd() {
        rewardedAd = AdSdkRegistry.getInstance().getAdapter(
            AdSdk.BIGO_ADS,
            AdFormat.REWARDED
        ) as AdNetworkConfig2?
    }
}
