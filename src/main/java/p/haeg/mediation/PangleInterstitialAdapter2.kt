/*
 * Interstitial adapter for PANGLE. The companion builds base parameters with two full-screen
 * activity class names and JSON media-player parameters, and init loads the Pangle interstitial
 * config. bindAdData wraps the payload in a BannerObjectHolder with a PangleWrapper, and
 * getConfigJson exposes that holder's data as JSON. collectAdContent gathers URLs into
 * contentCollector. onAdDisplayed resolves the activity, dispatches the display events and gives
 * the activity's WebView to the collector.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

class PangleInterstitialAdapter2(
    adNetworkParams: AdSession
) : BaseInterstitialAdapter(adNetworkParams, createAdParams(adNetworkParams)) {

    var pangleConfig: InterstitialUrlConfig? = null

    init {
        loadPangleObject()
        initAd(adNetworkParams.getLoadedAd(), adNetworkParams.getMediatorData(), null)
    }

    override fun bindAdData(adView: Any?, mediatorExtraData: AdPayload2?) {
        if (mediatorExtraData == null) return
        // Without a loaded config the holder becomes null, even if one was bound before.
        adDataHolder = pangleConfig?.let {
            BannerObjectHolder(
                mediatorExtraData,
                AdContentType.INTERSTITIAL_AD_JSON,
                AdFormat.INTERSTITIAL,
                PangleWrapper(
                    it,
                    AdViewType.PANGLE_JSON_INTERSTITIAL_DATA,
                    AdViewType.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA,
                    AdFormat.INTERSTITIAL
                )
            )
        }
    }

    override fun resolveAdView(view: Any?): Any? {
        return view
    }

    override fun collectAdContent(adView: Any?, adContent: String?): Any? {
        // URL sets that are found reach contentCollector through trackSet; the view itself is
        // returned unchanged.
        NativeDisplayHelper.collectUrlsAsync(
            adView,
            pangleConfig?.getGenericConfig()?.jsonMD,
            ::trackSet
        )
        return adView
    }

    private fun trackSet(set: Set<String>?) {
        if (set == null) return
        contentCollector.addUrls(set)
    }

    override fun onPrepared() {
        super.onPrepared()
        loadPangleObject()
    }

    override fun onAdDisplayed(ad: Any?) {
        setAdUnitId(getAdNetworkParams().getMediatorData().getAdUnitId())
        getEventDispatcher().dispatch(AdEventType.ON_AD_DISPLAYED, ad)

        // The activity is the ad itself when it is one, otherwise the current activity; it can
        // still be null and is then dispatched as null.
        var context: Activity? = null
        // 1 attempt
        if (ad is Activity) {
            context = ad
        }
        if (context == null) {
            // 2 attempt
            context = ActivityProvider.getCurrentActivity()
        }

        AppConfigHolder.trackActivity(context)
        getEventDispatcher().dispatch(AdEventType.ON_AD_ACTIVITY_DISPLAYED, context)
        getEventDispatcher().dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, context)

        // With no activity or window, null is passed to findWebView.
        val webView = WebViewFinder.findWebView(context?.window?.decorView?.rootView)
        contentCollector.setWebView(webView)
    }

    fun loadPangleObject() {
        pangleConfig = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as InterstitialUrlConfig?
    }

    override fun getConfigJson(data: Any?): JSONObject? {
        // The content type is forwarded to the tracker before the data is returned.
        adDataHolder?.getContentType()?.let {
            contentTypeTracker?.setContentType(it)
        }
        val keyFields = adDataHolder?.getAdData()?.getData()
        // Data that is not a JSONObject yields null.
        return if (keyFields is JSONObject) keyFields else null
    }

    companion object {
        fun createAdParams(adNetworkParams: AdSession): AdParams {
            return AdParams(
                AdParamsDetails(
                    adNetworkParams.getAdListener(),
                    adNetworkParams.getAdPayload(),
                    AdSdk.PANGLE,
                    getActivityClassNames(),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.getMediatorData().getSdk(),
                    adNetworkParams.getMediatorData().getExtraData(),
                    createPlayerParams(adNetworkParams)
                )
            )
        }

        fun getActivityClassNames(): List<String> {
            return listOf(
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"
            )
        }

        fun createPlayerParams(adNetworkParams: AdSession): PlayerParamsHolder {
            return PlayerParamsHolder(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.INTERSTITIAL,
                    AdDataType.JSON,
                    adNetworkParams.getAdPayload(),
                    AdViewType.PANGLE_JSON_INTERSTITIAL_MEDIA_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD
                )
            )
        }
    }
}
