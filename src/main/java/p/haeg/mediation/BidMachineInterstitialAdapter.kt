/*
 * Adapts BidMachine interstitial ads to the shared interstitial base. The companion builds the
 * adapter model before the instance exists: features for the BidMachine VAST activity plus a
 * VideoPlayerAdapter, whose optional dynamic poller comes from the registry's BidMachineConfig.
 * The init block then starts loading with the network's loaded ad and ad unit. bindAd wraps the
 * network ad in a BidMachineAd2 that uses the session's data processor. onAdDisplayed reports
 * consumption, attaches an activity to that wrapper and dispatches the display events in a fixed
 * order.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

class BidMachineInterstitialAdapter(
    adNetworkParams: AdNetworkParams
) : BaseInterstitialAdapter(
    adNetworkParams = adNetworkParams,
    adAdapterModel = FACTORY.buildParams(adNetworkParams)
) {
    /**
     * Runs after the base constructor has received the model from FACTORY.buildParams, so the
     * features and player adapter already exist when loading starts.
     */
    init {
        loadAd(adNetworkParams.getLoadedAd(), adNetworkParams.getAdUnit(), null)
    }

    override fun bindAd(networkAdView: Any?, data: AdPayload2?) {
        if (networkAdView == null) return
        if (data == null) return
        // Generic types are erased, so this only checks for an AdDataProcessor; a missing view,
        // payload or processor leaves adObject as it was.
        val dataProcessor = adSession.getAdView() as? AdDataProcessor<Any> ?: return
        adObject = BidMachineAd2(
            adObject = networkAdView,
            adFormat = AdFormat.INTERSTITIAL,
            mediatorExtraData = data,
            extractor = dataProcessor
        )
    }

    override fun onAdDisplayed(adObject: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, adObject)
        // Uses the displayed object when it is itself an Activity, otherwise the activity from
        // ActivityProvider.
        val activity = adObject as? Activity ?: ActivityProvider.getActivity()
        // this.adObject is the wrapper from bindAd; if nothing was bound, the activity is not
        // attached.
        this.adObject?.setActivity(activity)
        // The same activity goes first with ON_AD_ACTIVITY_DISPLAYED and then with
        // ON_AD_PLAYER_DATA_READY.
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity )
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }

    companion object FACTORY {
        internal fun buildParams(adNetworkParams: AdNetworkParams): AdAdapterModel =
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    coroutineScope = adNetworkParams.getScope(),
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity"
                    ),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.getAdUnit().getMediationSdk(),
                    adUnitId = adNetworkParams.getAdUnit().getAdUnitId(),
                    playerMuter = buildBidMachineConfig(adNetworkParams)
                )
            )
        /**
         * Player data is read as VAST on Dispatchers.Default, callbacks arrive on
         * Dispatchers.Main, and no shared-preferences key is kept for stats.
         */
        fun buildBidMachineConfig(adNetworkParams: AdNetworkParams): VideoPlayerAdapter {
            val dynamicConfig =
                AdSdkRegistry.getInstance().getAdapter(
                    AdSdk.BID_MACHINE,
                    AdFormat.INTERSTITIAL
                ) as? BidMachineConfig

            // A poller is built only when the registry returns a BidMachineConfig that has
            // poller details. Otherwise pollerFactory is null.
            val poller = dynamicConfig?.getPollerDetails()?.let {
                // Registry values map straight across: initialDelayMS to the initial delay,
                // timeoutMS to the maximum duration and delayMultiplayer to the multiplier;
                // polling runs on Main.
                DynamicPoller(
                    initialDelayMs = it.initialDelayMS,
                    maxDurationMs = it.timeoutMS,
                    delayMultiplier = it.delayMultiplayer,
                    scope = adNetworkParams.getScope(),
                    pollerDispatcher = Dispatchers.Main,
                    sharedPrefKey = "javaClassBm_Shared_Pref_key",
                    description = "javaClass"
                )
            }

            // dynamicPollerParams stays null when the registry has no BidMachineConfig or no
            // poller details.
            return VideoPlayerAdapter(
                playerConfigParams = PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.getScope(),
                    reflectionId = ReflectionId.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    playerExtractorDispatcher = Dispatchers.Default,
                    callbackDispatcher = Dispatchers.Main,
                    sharedPrefKeyForStats = null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    dynamicPollerParams = poller,
                ),
            )
        }
    }
}
