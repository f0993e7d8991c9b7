/*
 * Builds a rewarded-ad adapter for AdSdk.MYTARGET. A reward callback object is fetched from
 * AdSdkRegistry into companion state, so all instances share one value. That value goes into the
 * reward player built with the feature parameters and into the MyTargetAdData that bindAd attaches
 * to the session. On display the adapter reports the activity and, for video media, signals that
 * player data is ready; getAdJson reads the JSON held by the bound ad data.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

internal class MyTargetRewardedAdapter2(
    adNetworkParams: AdSession
) : AdNetworkAdapterBase(
    adNetworkParams, createAdParams(adNetworkParams)
) {

    companion object {
        /**
         * Held in the companion, so a reload from any instance's onPrepared changes what every
         * instance and later bindAd calls see.
         */
        private var rewardCallback: ExtendedAdNetworkConfig? = null
            set(value) {
                field = value
            }

        /**
         * Runs when the companion is initialized, which happens before createAdParams first runs.
         */
        init {
            loadRewardCallback()
        }

        private fun loadRewardCallback() {
            val dangerousAdObject = AdSdkRegistry.getInstance().getAdObject(AdSdk.MYTARGET, AdFormat.REWARDED)
            rewardCallback = dangerousAdObject as? ExtendedAdNetworkConfig
        }

        private fun createRewardHandler(
            adNetworkParams: AdSession
        ): MyTargetRewardedPlayer {
            // The player gets the callback value current at this moment; reassigning
            // rewardCallback later does not change the reference it already holds.
            return MyTargetRewardedPlayer(
                rewardCallback,
                PlayerParams(
                    adSdk = AdSdk.MYTARGET,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.JSON,
                    coroutineScope = adNetworkParams.coroutineScope,
                    reflectionId = ReflectionId.MYTARGET_REWARDED_JSON_MEDIA_PLAYER,
                    playerExtractorDispatcher = Dispatchers.Default,
                    callbackDispatcher = Dispatchers.Main,
                    sharedPrefKeyForStats = "sh",
                    playerConfigOwner = PlayerConfigOwner.AD
                )
            )
        }

        private fun createAdParams(
            adNetworkParams: AdSession
        ): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.MYTARGET,
                    displayActivityClassNameList = Collections.singletonList("com.my.target.common.MyTargetActivity"),
                    adFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.mediatorData.sdk,
                    adUnitId = adNetworkParams.mediatorData.placementName,
                    createRewardHandler(adNetworkParams)
                )
            )
        }
    }

    init {
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun getAdData(adUnit: Any?, customParams: String?): Any? {
        return adUnit
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        if (adView == null) return
        if (mediatorExtraData == null) return
        val adFormat = AdFormat.REWARDED
        // The holder is stored on the session and read back from it, so the session and adObject
        // share one MyTargetAdData.
        adSession.adView = MyTargetAdData(adFormat, rewardCallback)
        val adData = adSession.adView as MyTargetAdData
        adObject = MediatorAdHandler(adView, adFormat, mediatorExtraData, adData)
    }

    override fun onAdDisplayed(container: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, container)
        (container as? Activity ?: ActivityProvider.getCurrentActivity()).let {
            adObject.setActivity(it)
            eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, it)
            // Unlike the display events, this one needs a non-null activity and a MyTargetAdData
            // holder whose media type is VIDEO; anything else skips it.
            if (it != null) {
                if ((adObject.dataHolder as? MyTargetAdData)?.getMediaType() == AdMediaType.VIDEO) {
                    eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, it)
                }
            }

        }

    }

    override fun onPrepared() {
        super.onPrepared()
        // Refreshes the shared callback, which affects all instances.
        loadRewardCallback()
    }

    override fun getAdJson(adUnit: Any?): JSONObject? {
        val adController = this.adObject
        val ad = adController?.dataHolder
        // Yields null when nothing is bound or there is no holder, and also when the held data is
        // not a JSONObject.
        val value = if (adController == null || ad == null) null else ad.getData()
        return value as? JSONObject
    }

    /**
     * Always null, so no view is located inside the container.
     */
    override fun findAdView(container: Any?): Any? {
        return null
    }
}
