/*
 * Adapter for Pangle rewarded ads. The companion builds the setup with the two Pangle reward
 * activity class names and a VideoPlayerAdapter keyed to the rewarded media-player reflection id.
 * Each instance loads its RewardedAdNetworkConfig before calling loadAd and reloads it on
 * onPrepared. bindAd wraps the config in a PangleBannerAdapter with an AdDataExtractor. getAdData
 * starts an asynchronous URL scan whose results go to blockDetector, and onAdShown dispatches the
 * display events and gives blockDetector the WebView found in the activity's view tree.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
internal class PangleRewardedAdapter(adNetworkParams: AdSession) : AdNetworkAdapterBase(
    adNetworkParams, createSetup(adNetworkParams = adNetworkParams)
) {

    private companion object {


        @JvmStatic
        fun createSetup(
            adNetworkParams: AdSession,
        ): AdAdapterModel {
            val featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.coroutineScope,
                adSdk = AdSdk.PANGLE,
                displayActivityClassNameList = getActivityNames(),
                adFormat = AdFormat.REWARDED,
                mediationSdk = adNetworkParams.mediatorData.sdk,
                adUnitId = adNetworkParams.mediatorData.placementName,
                playerMuter = createTracker(adNetworkParams)
            )

            return AdAdapterModel(featuresParams)
        }

        @JvmStatic
        fun getActivityNames() = listOf(
            "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
            "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity"
        )

        @JvmStatic
        private fun createTracker(
            adNetworkParams: AdSession,
        ): AdObjectHandler {
            return VideoPlayerAdapter(
                playerConfigParams = PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.REWARDED,
                    AdDataType.JSON,
                    adNetworkParams.coroutineScope,
                    ReflectionId.PANGLE_JSON_REWARDED_MEDIA_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }

        @JvmStatic
        private fun checkUrls(
            adapter: PangleRewardedAdapter,
            urls: Set<String>?
        ) {
            // A null URL set is ignored and the block detector is not called.
            urls ?: return
            adapter.blockDetector.checkUrls(urls)
        }

    }

    /**
     * Declared above the init block because initializers run in text order; placed below it, this
     * "= null" would erase the config that loadConfig just set.
     */
    private var pangleConfig: RewardedAdNetworkConfig? = null

    init {
        // The config is loaded before loadAd; bindAd produces a null adObject whenever
        // pangleConfig is null.
        loadConfig()
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        mediatorExtraData ?: return
        // A null config yields a null adObject.
        adObject = pangleConfig?.let {
            PangleBannerAdapter(
                mediatorExtraData,
                VastType.REWARDED_AD_JSON,
                AdFormat.REWARDED,
                AdDataExtractor(
                    pangleConfig = it,
                    dataRefId = ReflectionId.PANGLE_JSON_REWARDED_DATA,
                    alternativeDataRefId = ReflectionId.PANGLE_JSON_REWARDED_ALTERNATIVE_DATA,
                    adFormat = AdFormat.REWARDED
                )
            )
        }
    }

    override fun getAdData(adView: Any?, rawAdData: String?): Any? {
        // The URLs arrive later through the callback; adView is returned at once, without waiting
        // for the scan.
        ActivityDisplayHelper.collectUrlsAsync(
            adView, pangleConfig?.getConfig()?.jsonMD, ActivityCallback<Set<String>?> { urls -> checkUrls(this, urls) }
        )
        return adView
    }

    override fun findAdView(view: Any?): Any? = view

    override fun onAdShown(view: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)
        val activity = view as? Activity ?: ActivityProvider.getCurrentActivity()
        adObject.setActivity(activity)
        eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        // Unlike the myTarget adapter, player-data-ready is sent on every show, even when the
        // activity is null.
        eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
        // A null activity gives a null root view, which is passed to findWebView unchanged.
        val activityRootView = activity?.window?.decorView?.rootView
        val webView = WebViewFinder.findWebView(activityRootView)
        blockDetector.setWebView(webView)
    }

    private fun loadConfig() {
        // A config of another type throws ClassCastException; only null passes the nullable cast.
        pangleConfig = AdSdkRegistry.getInstance().getAdapterConfig(
            AdSdk.PANGLE, AdFormat.REWARDED
        ) as RewardedAdNetworkConfig?
    }

    override fun onPrepared() {
        super.onPrepared()
        loadConfig()
    }

    override fun getAdJson(data: Any?): JSONObject? {
        return adObject.dataHolder?.data as? JSONObject
    }
}
