/*
 * Adapts a Pangle interstitial. At construction and on each onPrepared, it loads the Pangle
 * interstitial URL config, and bindAd wraps the mediator data in a PangleBannerAdapter whose
 * extractor uses that config. getAdData starts an asynchronous URL collection from the ad view and
 * passes the URLs it finds to the block detector. getAdJson returns the JSON data held by the
 * bound object. onAdDisplayed resolves the activity showing the ad, hands it to the bound object
 * and to the event listeners, and passes that activity's WebView to the block detector.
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
) : AdNetworkAdapterBase(adNetworkParams, createAdParams(adNetworkParams)) {

    var pangleConfig: InterstitialUrlConfig? = null

    init {
        loadPangleObject()
        loadAd(adNetworkParams.getLoadedAd(), adNetworkParams.getMediatorData(), null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        if (mediatorExtraData == null) return
        // When pangleConfig is null, adObject becomes null even when the mediator data is valid.
        adObject = pangleConfig?.let {
            PangleBannerAdapter(
                mediatorExtraData,
                VastType.INTERSTITIAL_AD_JSON,
                AdFormat.INTERSTITIAL,
                AdDataExtractor(
                    it,
                    AdViewType.PANGLE_JSON_INTERSTITIAL_DATA,
                    AdViewType.PANGLE_JSON_INTERSTITIAL_ALTERNATIVE_DATA,
                    AdFormat.INTERSTITIAL
                )
            )
        }
    }

    override fun findAdView(view: Any?): Any? {
        return view
    }

    override fun getAdData(adView: Any?, adContent: String?): Any? {
        // The URLs arrive later through trackSet, while the view itself is returned at once as the
        // ad data.
        ActivityDisplayHelper.collectUrlsAsync(
            adView,
            pangleConfig?.urlsDetails?.jsonMD,
            ActivityCallback<Set<String>?>(::trackSet)
        )
        return adView
    }

    private fun trackSet(set: Set<String>?) {
        // A null result from the collection is dropped; any non-null set, including an empty one,
        // goes to the block detector.
        if (set == null) return
        blockDetector.checkUrls(set)
    }

    override fun onPrepared() {
        super.onPrepared()
        loadPangleObject()
    }

    override fun onAdDisplayed(ad: Any?) {
        reportUserConsumed(getAdNetworkParams().getMediatorData().adRefObject)
        getEventDispatcher().dispatch(AdEventType.ON_AD_DISPLAYED, ad)

        // The displayed object is used when it is an Activity; otherwise the current activity is
        // used, and that may still be null.
        var context: Activity? = null
        // 1 attempt
        if (ad is Activity) {
            context = ad
        }
        if (context == null) {
            // 2 attempt
            context = ActivityProvider.getCurrentActivity()
        }

        // The activity is set on adObject before the two events fire. The WebView search starts
        // from the root view of the activity's window decor view, so a null activity gives the
        // search a null root.
        adObject.setActivity(context)
        getEventDispatcher().dispatch(AdEventType.ON_AD_ACTIVITY_DISPLAYED, context)
        getEventDispatcher().dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, context)

        val webView = WebViewFinder.findWebView(context?.window?.decorView?.rootView)
        blockDetector.setWebView(webView)
    }

    fun loadPangleObject() {
        // This cast throws if the registry returns a config of another type, while a null result
        // stays null.
        pangleConfig = AdSdkRegistry.getInstance()
            .getConfig(AdSdk.PANGLE, AdFormat.INTERSTITIAL) as InterstitialUrlConfig?
    }

    override fun getAdJson(data: Any?): JSONObject? {
        (adObject as? AdResponseProvider)?.getAdResponse()?.let {
            renderer.adEventListener = it
        }
        val keyFields = adObject?.dataHolder?.data
        // Anything other than a JSONObject in the data holder yields null.
        return if (keyFields is JSONObject) keyFields else null
    }

    companion object {
        internal fun createAdParams(adNetworkParams: AdSession): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    adNetworkParams.eventBus,
                    adNetworkParams.coroutineScope,
                    AdSdk.PANGLE,
                    getActivityClassNames(),
                    AdFormat.INTERSTITIAL,
                    adNetworkParams.getMediatorData().getSdk(),
                    adNetworkParams.getMediatorData().placementName,
                    createPlayerParams(adNetworkParams)
                )
            )
        }

        /**
         * The names of the Pangle full-screen activities, passed as the activity class list in the
         * features parameters.
         */
        fun getActivityClassNames(): List<String> {
            return listOf(
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
                "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity"
            )
        }

        fun createPlayerParams(adNetworkParams: AdSession): AdObjectHandler {
            // A video player adapter for Pangle interstitial JSON media, which extracts on
            // Dispatchers.Default and delivers callbacks on Dispatchers.Main.
            return VideoPlayerAdapter(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.INTERSTITIAL,
                    AdDataType.JSON,
                    adNetworkParams.coroutineScope,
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
