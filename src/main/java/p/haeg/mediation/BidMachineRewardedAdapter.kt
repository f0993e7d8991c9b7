/*
 * Wraps a BidMachine rewarded ad in the shared interstitial adapter flow. The companion builds the
 * feature model, including a VAST VideoPlayerAdapter with an optional DynamicPoller. That model
 * goes to the superclass before init calls loadAd with the session's loaded ad. bindAd then stores
 * a BidMachineAd2 in adObject. onAdDisplayed reports the ad as consumed, gives adObject an
 * activity and dispatches the display events in order.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

internal class BidMachineRewardedAdapter(adNetworkParams: AdSession) :
    BaseInterstitialAdapter(adNetworkParams, createMediator(adNetworkParams)) {

    init {
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    /**
     * Each guard returns without touching adObject. A null view, a null payload or a session
     * adView that is not an AdDataProcessor leaves no new ad object bound.
     */
    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        adView ?: return
        mediatorExtraData ?: return
        // The session's adView doubles as the data processor; the generic argument is erased, so
        // the cast checks only the class.
        val adDataProcessor = getAdNetworkParams().adView as? AdDataProcessor<Any> ?: return
        adObject = BidMachineAd2(
            adView,
            AdFormat.REWARDED,
            mediatorExtraData,
            adDataProcessor
        )
    }

    override fun onAdDisplayed(view: Any?) {
        reportUserConsumed(getAdNetworkParams().mediatorData.adRefObject)
        getEventDispatcher().dispatch(AdEvent.ON_AD_DISPLAYED, view)
        // A displayed Activity is used directly; any other view falls back to
        // ActivityProvider.currentActivity(), and both later events carry that same activity.
        val activity = view as? Activity ?: ActivityProvider.currentActivity()
        // Skipped when bindAd bound no object.
        adObject?.setActivity(activity)
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        getEventDispatcher().dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }
    companion object {
        /**
         * Lives in the companion because it is evaluated as a superclass constructor argument,
         * where instance members are not yet usable.
         */
        fun createMediator(adNetworkParams: AdSession): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.BID_MACHINE,
                    displayActivityClassNameList = listOf("com.explorestack.iab.vast.activity.VastActivity"),
                    adFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.mediatorData.sdk,
                    adUnitId = adNetworkParams.mediatorData.placementName,
                    playerMuter = createPlayerConfig(adNetworkParams)
                )
            )
        }

        /**
         * Builds the VAST player adapter. The poller is created only when the registry holds a
         * BidMachineConfig for BidMachine rewarded. Otherwise dynamicPoller is null.
         */
        fun createPlayerConfig(adNetworkParams: AdSession): VideoPlayerAdapter {
            val config = AdSdkRegistry.getInstance().getConfig(
                AdSdk.BID_MACHINE,
                AdFormat.REWARDED
            ) as? BidMachineConfig
            val dynamicPollerData = config?.getPollerDetails()
            val poller = dynamicPollerData?.let {
                DynamicPoller(
                    initialDelayMs = it.getInitialDelayMS(),
                    maxDurationMs = it.getTimeoutMS(),
                    delayMultiplier = it.getDelayMultiplayer(),
                    scope = adNetworkParams.scope,
                    pollerDispatcher = Dispatchers.Main,
                    sharedPrefKey = "javaClassBm_Shared_Pref_key",
                    description = "javaClass"
                )
            }
            // The VAST player adapter is tied to ReflectionId.BID_MACHINE_REWARDED_MEDIA_PLAYER
            // and PlayerConfigOwner.AD, and takes the poller built above as dynamicPollerParams.
            return VideoPlayerAdapter(
                PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.scope,
                    reflectionId = ReflectionId.BID_MACHINE_REWARDED_MEDIA_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    dynamicPollerParams = poller
                )
            )
        }
    }
}
