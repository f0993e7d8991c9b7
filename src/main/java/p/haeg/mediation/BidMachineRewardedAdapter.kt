/*
 * Wires a rewarded ad from the BidMachine SDK into the shared interstitial adapter flow. The
 * companion builds the adapter model inside the superclass constructor call. That model includes a
 * video-player adapter for VAST data, plus a dynamic poller when a poller config is registered.
 * Construction then hands the loaded ad to initAd. loadAd builds the ad wrapper, and showAd later
 * attaches an activity to it. showAd then dispatches the displayed, activity-displayed and
 * player-data-ready events in that order.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class BidMachineRewardedAdapter(adNetworkParams: AdSession) :
    BaseInterstitialAdapter(adNetworkParams, createMediator(adNetworkParams)) {

    /**
     * Runs after the superclass constructor, so the model from createMediator is already in place
     * when the loaded ad is handed on.
     */
    init {
        initAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    /**
     * Returns without touching adWrapper if the view or the extra data is null, or if the ad data
     * handler is not an AdDataProcessor, so adWrapper keeps its previous value in those cases.
     */
    override fun loadAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        adView ?: return
        mediatorExtraData ?: return
        val adDataProcessor = getAdParams().adDataHandler as? AdDataProcessor<*> ?: return
        adWrapper = BidMachineAd2(
            adView,
            AdFormat.REWARDED,
            mediatorExtraData,
            adDataProcessor
        )
    }

    override fun showAd(view: Any?) {
        updateAdReference(getAdParams().mediatorData.adRefObject)
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, view)
        // Falls back to whatever ActivityProvider reports as current when the passed view is not
        // an Activity.
        val activity = view as? Activity ?: ActivityProvider.currentActivity()
        // The activity is attached before the two events that carry it are dispatched.
        adWrapper.attachActivity(activity)
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }
    companion object {
        /**
         * Lives in the companion because it is called in the superclass constructor arguments,
         * before any instance state exists.
         */
        fun createMediator(adNetworkParams: AdSession): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    adEventBus = adNetworkParams.eventBus,
                    scope = adNetworkParams.scope,
                    currentSdkName = AdSdk.BID_MACHINE,
                    activityClasses = listOf("com.explorestack.iab.vast.activity.VastActivity"),
                    format = AdFormat.REWARDED,
                    mediationManager = adNetworkParams.mediatorData.sdk,
                    placementName = adNetworkParams.mediatorData.placementName,
                    playerConfig = createPlayerConfig(adNetworkParams)
                )
            )
        }

        /**
         * The poller is null when no config is registered for BidMachine rewarded, when that
         * config is not a DynamicPollerConfig, or when it has no poller details; the player
         * adapter is built in every case.
         */
        fun createPlayerConfig(adNetworkParams: AdSession): VideoPlayerAdapter {
            val config = AdSdkRegistry.getInstance().getConfig(
                AdSdk.BID_MACHINE,
                AdFormat.REWARDED
            ) as? DynamicPollerConfig
            val dynamicPollerData = config?.getPollerDetails()
            val poller = dynamicPollerData?.let {
                DynamicPoller(
                    initialDelayMS = it.getInitialDelayMS(),
                    timeoutMS = it.getTimeoutMS(),
                    delayMultiplier = it.getDelayMultiplayer(),
                    scope = adNetworkParams.scope,
                    fetchContext = Dispatchers.Main,
                    lockId = "javaClassBm_Shared_Pref_key",
                    prefKey = "javaClass"
                )
            }
            // The three positional arguments fill, in declaration order, the PlayerParams
            // parameters that follow adObject.
            return VideoPlayerAdapter(
                PlayerParams(
                    currentSdkName = AdSdk.BID_MACHINE,
                    format = AdFormat.REWARDED,
                    videoDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObject = ReflectionId.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    dynamicPoller = poller
                )
            )
        }
    }
}
