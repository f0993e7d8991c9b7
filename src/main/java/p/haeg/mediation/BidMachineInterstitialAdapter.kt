/*
 * Handles BidMachine interstitials whose media is VAST video. The FACTORY companion builds the
 * feature parameters before the base class is constructed, including a player configuration and an
 * optional dynamic poller taken from the registry. createAdView wraps the network's ad object in
 * BidMachineAd2, using the ad unit's content as its data processor. show marks the ad consumed,
 * attaches the wrapper to an Activity and then reports the activity and player-data events in
 * order.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.internal.MainDispatcherLoader

/**
 * The features argument is computed from adNetworkParams in the companion, because no instance
 * members exist yet while the superclass is being constructed.
 */
class BidMachineInterstitialAdapter(
    adNetworkParams: AdNetworkParams
) : BaseInterstitialAdapter(
    adNetworkParams = adNetworkParams,
    features = FACTORY.buildParams(adNetworkParams)
) {
    /**
     * Binds the ad view and ad unit right after construction, with no extra data.
     */
    init {
        bindAdUnit(adNetworkParams.getAdView(), adNetworkParams.getAdUnit(), null)
    }

    /**
     * Any missing input, or ad content that is not an AdDataProcessor, leaves adWrapper unchanged.
     */
    override fun createAdView(networkAdView: Any?, data: AdPayload2?) {
        if (networkAdView == null) return
        if (data == null) return
        val dataProcessor = adUnit.getAdContent() as? AdDataProcessor ?: return
        adWrapper = BidMachineAd2(
            adObject = networkAdView,
            format = AdFormat.INTERSTITIAL,
            adInfoFromData = data,
            adContent = dataProcessor
        )
    }

    /**
     * Consumption and ON_AD_DISPLAYED are reported before the Activity is looked up, so they fire
     * even when no Activity is found.
     */
    override fun show(adObject: Any?) {
        notifyUserConsumed(adUnit.getMediationSdk().getId())
        updateAdState(AdEvent.ON_AD_DISPLAYED, adObject)
        // The ad object is used as the Activity when it is one; otherwise the current Activity
        // from ActivityProvider is used, which may be null.
        val activity = adObject as? Activity ?: ActivityProvider.getActivity()
        adWrapper?.attach(activity)
        // Both later events are sent with the resolved activity even when it is null, and attach
        // is skipped only when adWrapper is null.
        updateAdState(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity )
        updateAdState(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
    }

    /**
     * Builds the parameters used in the superclass constructor call, for an interstitial whose
     * only listed activity is the VAST player activity.
     */
    companion object FACTORY {
        fun buildParams(adNetworkParams: AdNetworkParams): AdAdapterModel =
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    scope = adNetworkParams.getScope(),
                    adSdk = AdSdk.BID_MACHINE,
                    supportedActivities = listOf(
                        "com.explorestack.iab.vast.activity.VastActivity"
                    ),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.getAdUnit().getMediationSdk(),
                    adUnitId = adNetworkParams.getAdUnit().getAdUnitId(),
                    networkConfig = buildBidMachineConfig(adNetworkParams)
                )
            )
        /**
         * Produces a VAST video player configuration owned by the ad. It attaches a poller only
         * when the registry's BidMachine interstitial entry is a DynamicPollerConfig with poller
         * details.
         */
        fun buildBidMachineConfig(adNetworkParams: AdNetworkParams): VideoPlayerConfig {
            val dynamicConfig =
                AdSdkRegistry.getInstance().getAdapter(
                    AdSdk.BID_MACHINE,
                    AdFormat.INTERSTITIAL
                ) as? DynamicPollerConfig

            // With no DynamicPollerConfig or no details this is null, and pollerFactory receives
            // null.
            val poller = dynamicConfig?.getPollerDetails()?.let {
                DynamicPoller(
                    initDelay = it.initialDelayMS,
                    timeout = it.timeoutMS,
                    repeatDelay = it.delayMultiplayer,
                    scope = adNetworkParams.getScope(),
                    dispatcherIO = MainDispatcherLoader.dispatcher,
                    prefKey = "javaClassBm_Shared_Pref_key",
                    logTag = "javaClass"
                )
            }

            return VideoPlayerConfig(
                adNetworkRootData = PlayerParams(
                    adSdk = AdSdk.BID_MACHINE,
                    adFormat = AdFormat.INTERSTITIAL,
                    playerMediaType = AdDataType.VAST,
                    scope = adNetworkParams.getScope(),
                    playerRegKey = ReflectionId.BID_MACHINE_INTERSTITIAL_MEDIA_PLAYER,
                    dispatcherIO = Dispatchers.Default,
                    dispatcherMain = MainDispatcherLoader.dispatcher,
                    playerRegKeyName = null,
                    playerConfigOwner = PlayerConfigOwner.AD,
                    pollerFactory = poller,
                ),
            )
        }
    }
}
