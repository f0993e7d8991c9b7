/*
 * Ad network adapter set up under the VUNGLE SDK and interstitial format, watching the Vungle ad
 * activity. Construction builds the features with createAdapterConfig and then calls initConfig.
 * initAdHolder creates the VungleAdAdapter stored as adCallback. showAd binds the ad reference,
 * publishes display events and gives the activity's WebView to the session controller. The
 * companion caches one registry handle that all instances share, and each release reloads it.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class ExternalAdNetwork(adNetworkParams: AdSession) : AdNetworkAdapterBase(
    adNetworkParams, createAdapterConfig(adNetworkParams)
) {

    init {
        initConfig(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun resolveView(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun initAdHolder(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // When either value is null, adCallback stays unset; showAd dereferences it with !!, so it
        // relies on an earlier call here with both values present.
        adView ?: return
        mediatorExtraData ?: return
        val adAdapter = VungleAdAdapter(
            adNetwork = adView,
            adPayload = mediatorExtraData,
            adFormat = AdFormat.REWARDED,
            adPayloadExtractor = getAdNetworkFeatures().payloadExtractor as AdPayloadExtractor
        )
        adCallback = adAdapter
    }

    override fun showAd(view: Any?) {
        bindAdRefObject(getAdSession().mediatorData.adRefObject)
        getAdEventBus().publish(AdEvent.ON_AD_DISPLAYED, view)
        // The current activity is used whenever the shown view is not itself an Activity.
        val activity = if (view is Activity) view else ActivityProvider.getCurrent()
        adCallback!!.activity = activity
        getAdEventBus().publish(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        val targetWebView = WebViewFinder.findWebView(activity)
        if (targetWebView != null) {
            adSessionController.setWebView(targetWebView)
        } else {
            // No WebView yet: poll the activity until one shows up
            sdkInstance?.dynamicPollerConfig?.let {
                PollerRunner.run(
                    DynamicPoller(
                        initialDelayMs = it.initialDelayMS,
                        timeoutMs = it.timeoutMS,
                        delayMultiplier = it.delayMultiplayer,
                        scope = getAdSession().scope,
                        storeKey = "VungleInterstitialJsonAdNetwork_dmp_pref_key",
                        adNetworkName = "VungleInterstitialJsonAdNetwork"
                    ), { WebViewFinder.findWebView(activity) }, {
                        adSessionController.setWebView(it)
                    })
            }
        }
    }

    override fun release() {
        super.release()
        // Reloads the shared handle so the next instance reads the registry's current Vungle
        // interstitial entry.
        loadSdkInstance()
    }

    override fun getAdJson(data: Any?): JSONObject? {
        // Null when there is no callback, or when its content data is not a JSONObject.
        return adCallback?.adContent?.data as? JSONObject
    }

    override fun getNoopView(data: Any?): Any? = null

    companion object {
        /**
         * Shared by all instances; loaded once when the companion initializes and replaced on
         * every release.
         */
        private var sdkInstance: AdSdkHandle? = null

        init {
            loadSdkInstance()
        }

        private fun loadSdkInstance() {
            setSdkInstance(
                AdSdkRegistry.getInstance().getAdapter(
                    AdSdk.VUNGLE, AdFormat.INTERSTITIAL
                ) as? AdSdkHandle
            )
        }

        private fun setSdkInstance(adapter: AdSdkHandle?) {
            sdkInstance = adapter
        }

        private fun createAdapterConfig(adNetworkParams: AdSession) = AdAdapterModel(
            FeaturesParams(
                eventBus = adNetworkParams.getEventBus(),
                scope = adNetworkParams.getScope(),
                adSdk = AdSdk.VUNGLE,
                callbackActivityList = listOf("com.vungle.ads.internal.ui.VungleActivity"),
                adFormat = AdFormat.INTERSTITIAL,
                servingSdk = adNetworkParams.mediatorData.sdk,
                keyword = adNetworkParams.mediatorData.placementName,
                null
            )
        )
    }
}
