/*
 * Adapter for myTarget interstitials. The companion holds the registry's MyTarget interstitial
 * config in one static field, shared by all instances. That field is loaded when the companion
 * initializes and reloaded on each onPrepared. createSetup builds the feature parameters before
 * the base constructor runs, including an ExoPlayerTracker given the cached config. After init
 * calls loadAd, bindAd wraps the view in a MediatorAdHandler. onAdShown sends the display events
 * in a fixed order and signals player data only for video content.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class MyTargetInterstitialAdapter(adNetworkParams: AdSession) : AdNetworkAdapterBase(
    adNetworkParams, createSetup(
        adNetworkParams
    )
) {

    init {
        // Runs after the base constructor, so adSession and the setup model already exist.
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // If either the view or the extra data is null, bindAd returns early and adObject keeps
        // whatever it held before.
        adView ?: return
        mediatorExtraData ?: return
        // The session's adView must be a MyTargetAdData; any other type throws ClassCastException
        // here.
        adObject = MediatorAdHandler(
            adView, AdFormat.INTERSTITIAL, mediatorExtraData, adSession.adView as MyTargetAdData
        )
    }

    override fun onAdShown(view: Any?) {
        // Order: consumption is reported, then displayed is dispatched, then the handler gets the
        // activity before activity-displayed is dispatched.
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)
        // Falls back to the current activity when the view is not an Activity; the result may
        // still be null and is dispatched as is.
        val activity = view as? Activity ?: ActivityProvider.getCurrentActivity()
        adObject.setActivity(activity)
        eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        if (activity != null) {
            // Player-data-ready is sent only when there is an activity and the data holder reports
            // AdMediaType.VIDEO.
            val adContent = adObject.dataHolder as? MyTargetAdData
            when (adContent?.getMediaType()) {
                AdMediaType.VIDEO -> eventDispatcher.dispatch(
                    AdEvent.ON_AD_PLAYER_DATA_READY, activity
                )

                else -> {
                    // no action needed
                }
            }
        }
    }

    /**
     * Always null for this format.
     */
    override fun findAdView(view: Any?): Any? = null

    override fun getAdData(adView: Any?, rawAdData: String?): Any? {
        return adView
    }

    override fun onPrepared() {
        super.onPrepared()
        loadInstance()
    }

    override fun getAdJson(data: Any?): JSONObject? {
        return adObject?.dataHolder?.data as? JSONObject
    }

    companion object {
        /**
         * Written by loadInstance and by the public setInstance, so external code can replace the
         * config that every instance and later trackers read.
         */
        private var instance: MyTargetConfig? = null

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
        ): AdObjectHandler {
            // Receives the config as cached at the moment this adapter is constructed.
            return ExoPlayerTracker(
                getInstance(),
                PlayerParams(
                    AdSdk.MYTARGET,
                    AdFormat.INTERSTITIAL,
                    AdDataType.JSON,
                    adNetworkParams.coroutineScope,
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
                coroutineScope = adNetworkParams.coroutineScope,
                adSdk = AdSdk.MYTARGET,
                displayActivityClassNameList = listOf(
                    "com.my.target.common.MyTargetActivity"
                ),
                adFormat = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorData.sdk,
                adUnitId = adNetworkParams.mediatorData.placementName,
                playerMuter = createTracker(adNetworkParams)
            )

            return AdAdapterModel(featuresParams)
        }

    }
}
