/*
 * Monitors Prebid banners using a banner model with no player tracker, and passes isOmRequired as
 * false. The Prebid banner config is loaded before initialize. attachAd wraps the view and the
 * session's raw data in a PrebidAdWrapper. onAdLoaded, when the config has web settings, attaches
 * to a WebView inside the loaded view and gives it to the session controller.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

@Suppress("UNCHECKED_CAST")
internal class PrebidBannerAdapter(adNetworkParams: AdSession) : AdAdapter(
    adNetworkParams = adNetworkParams, adNetworkParams.let {
        AdAdapterModel(
            FeaturesParams(
                adFormat = AdFormat.BANNER,
                eventBus = it.eventBus,
                coroutineScope = it.scope,
                sdkAdapterType = AdSdk.PREBID,
                neededPlayerActivity = emptyList(),
                sdk = it.mediatorData.sdk,
                unitId = it.mediatorData.placementName,
                customPlayerTracker = null
            )
        )
    },
    isOmRequired = false
) {

    private var prebidConfig: PrebidBannerConfig? = null

    init {
        loadConfig()
        initialize(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null, InitOptions())
    }

    override fun attachAd(adView: Any?, mediatorExtraData: AdPayload?) {
        // The view goes into PrebidInAppBidding, while the session's adView is cast to
        // AdNetworkDataBase and serves as the raw JSON.
        adWrapper = PrebidAdWrapper(
            inAppBidding = PrebidInAppBidding(adView),
            rawJson = adSession.adView as AdNetworkDataBase,
            mediatorExtraData
        )
    }

    // Only fetches the config again; the base reload is not invoked here.
    override fun reload() {
        loadConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Without webConfig no WebView lookup happens, and the session controller gets no WebView
        // from this step.
        prebidConfig?.webConfig?.let {
            ReflectionHelper.attach(
                ReflectionId.PREBID_BANNER_MRAID_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.md,
                ActivityCallback<WebView> { webView -> sessionController.setWebView(webView) }
            )
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadConfig() {
        prebidConfig =
            AdSdkRegistry.getInstance().getAdapterConfig(AdSdk.PREBID, AdFormat.BANNER) as PrebidBannerConfig?
    }
}
