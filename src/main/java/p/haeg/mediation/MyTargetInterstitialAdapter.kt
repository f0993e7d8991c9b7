package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * Adapter for MyTarget interstitials; the shared MyTargetConfig lives in the companion, so every
 * instance reads the same config.
 */
internal class MyTargetInterstitialAdapter(adNetworkParams: AdSession) : AdNetworkAdapterBase(
    adNetworkParams, createSetup(
        adNetworkParams
    )
) {

    init {
        initialize(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    /**
     * Either argument being null leaves adHolder unchanged rather than clearing it.
     */
    override fun attachAd(adView: Any?, mediatorExtraData: AdPayload?) {
        adView ?: return
        mediatorExtraData ?: return
        // The cast assumes the session's adView is a MyTargetAdData; any other type throws
        // ClassCastException here.
        adHolder = MediatorAdHandler(
            adView, AdFormat.INTERSTITIAL, mediatorExtraData, networkParams.adView as MyTargetAdData
        )
    }

    override fun onAdShown(view: Any?) {
        updateDisplayInfo(adSession.mediatorData.displayInfo)
        eventDispatcher.dispatchEvent(AdEvent.ON_AD_DISPLAYED, view)
        // Falls back to the current foreground activity when the shown view is not itself an
        // Activity, which may be null.
        val activity = view as? Activity ?: ActivityProvider.getCurrentActivity()
        adHolder.attachActivity(activity)
        eventDispatcher.dispatchEvent(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        if (activity != null) {
            val adContent = adHolder.adContent as? MyTargetAdData
            // Player data is only announced for video creatives; other render types or a missing
            // content object dispatch nothing more.
            when (adContent?.renderType) {
                AdMediaType.VIDEO -> eventDispatcher.dispatchEvent(
                    AdEvent.ON_AD_PLAYER_DATA_READY, activity
                )

                else -> {
                    // no action needed
                }
            }
        }
    }

    override fun getAdContainer(view: Any?): Any? = null

    override fun resolveAdView(adView: Any?, rawAdData: String?): Any? {
        return adView
    }

    /**
     * Runs after the base reload so the companion config is refreshed from the registry for all
     * instances, not just this one.
     */
    override fun reload() {
        super.reload()
        loadInstance()
    }

    override fun extractJson(data: Any?): JSONObject? {
        return adHolder?.adContent?.data as? JSONObject
    }

    companion object {
        private var instance: MyTargetConfig? = null

        /**
         * Runs once when the companion is first touched, before createSetup builds the tracker
         * that reads getInstance().
         */
        init {
            loadInstance()
        }

        @Suppress("UNCHECKED_CAST")
        private fun loadInstance() {
            setInstance(
                AdSdkRegistry.getInstance().getAdapterConfig(
                    AdSdk.MYTARGET, AdFormat.INTERSTITIAL
                ) as? MyTargetConfig
            )
        }

        @JvmStatic
        fun getInstance(): MyTargetConfig? {
            return instance
        }

        @JvmStatic
        fun setInstance(instance: MyTargetConfig?) {
            Companion.instance = instance
        }

        private fun createTracker(
            adNetworkParams: AdSession,
        ): CustomPlayerTracker {
            // The tracker captures whatever config is current at construction; a later setInstance
            // does not reach trackers already built.
            return ExoPlayerTracker(
                getInstance(),
                PlayerInfo(
                    AdSdk.MYTARGET,
                    AdFormat.INTERSTITIAL,
                    AdDataType.JSON,
                    adNetworkParams.eventBus,
                    ReflectionId.UNCACHEABLE,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }

        private fun createSetup(
            adNetworkParams: AdSession,
        ): AdAdapterModel {
            val featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                sdkAdapterType = AdSdk.MYTARGET,
                neededPlayerActivity = listOf(
                    "com.my.target.common.MyTargetActivity"
                ),
                adFormat = AdFormat.INTERSTITIAL,
                sdk = adNetworkParams.mediatorData.sdk,
                unitId = adNetworkParams.mediatorData.placementName,
                customPlayerTracker = createTracker(adNetworkParams)
            )

            return AdAdapterModel(featuresParams)
        }

    }
}
