/*
 * Wraps a Vungle interstitial for detection. Construction loads the ad at once, and bindAd builds
 * the ad object. onAdDisplayed attaches the display activity and hands its WebView to the block
 * detector. The Vungle interstitial config sits in a companion field shared by all instances,
 * loaded on first companion use and reloaded on each releaseResources().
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
        // Runs during construction, after the base class has received the config built by
        // createAdapterConfig.
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun getAdData(view: Any?, adContent: String?): Any? {
        return view
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // If either argument is null, adObject is left as it was.
        adView ?: return
        mediatorExtraData ?: return
        // The holder is tagged INTERSTITIAL, matching the adapter config.
        adObject = VungleAdAdapter(
            adView,
            mediatorExtraData,
            AdFormat.INTERSTITIAL,
            adSession.adView as AdPayloadExtractor
        )
    }

    override fun onAdDisplayed(view: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)
        // Falls back to the current activity when the displayed view is not itself an Activity.
        val activity = if (view is Activity) view else ActivityProvider.getCurrent()
        // Requires bindAd to have set adObject; otherwise this throws.
        adObject!!.setActivity(activity)
        eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        val targetWebView = WebViewFinder.findWebView(activity)
        if (targetWebView != null) {
            blockDetector.setWebView(targetWebView)
        } else {
            // No WebView yet: poll the activity until one shows up
            sdkInstance?.dynamicPollerConfig?.let {
                PollerRunner.startPolling(
                    DynamicPoller(
                        initialDelayMs = it.initialDelayMS,
                        maxDurationMs = it.timeoutMS,
                        delayMultiplier = it.delayMultiplayer,
                        scope = adSession.coroutineScope,
                        sharedPrefKey = "VungleInterstitialJsonAdNetwork_dmp_pref_key",
                        description = "VungleInterstitialJsonAdNetwork"
                    ), { WebViewFinder.findWebView(activity) }, {
                        blockDetector.setWebView(it)
                    })
            }
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // Reloads the shared config so that later instances see the registry's current Vungle
        // interstitial entry.
        loadSdkInstance()
    }

    override fun getAdJson(data: Any?): JSONObject? {
        // Null unless the holder's data is a JSONObject.
        return adObject?.dataHolder?.data as? JSONObject
    }

    override fun findAdView(data: Any?): Any? = null

    companion object {
        private var sdkInstance: VungleConfig? = null

        init {
            loadSdkInstance()
        }

        private fun loadSdkInstance() {
            setSdkInstance(
                AdSdkRegistry.getInstance().getAdapter(
                    AdSdk.VUNGLE, AdFormat.INTERSTITIAL
                ) as? VungleConfig
            )
        }

        private fun setSdkInstance(adapter: VungleConfig?) {
            sdkInstance = adapter
        }

        private fun createAdapterConfig(adNetworkParams: AdSession) = AdAdapterModel(
            FeaturesParams(
                eventBus = adNetworkParams.getEventBus(),
                coroutineScope = adNetworkParams.getScope(),
                adSdk = AdSdk.VUNGLE,
                displayActivityClassNameList = listOf("com.vungle.ads.internal.ui.VungleActivity"),
                adFormat = AdFormat.INTERSTITIAL,
                mediationSdk = adNetworkParams.mediatorData.sdk,
                adUnitId = adNetworkParams.mediatorData.placementName,
                null
            )
        )
    }
}
