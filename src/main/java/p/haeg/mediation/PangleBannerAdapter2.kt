/*
 * Adapts a Pangle banner session. The constructor reads the Pangle banner config from the registry
 * and loads the ad, and onPrepared reads the config again. bindAd wraps the mediator payload in a
 * PangleBannerAdapter built on that config, getAdData hands the banner's WebView to the block
 * detector, and getAdJson returns the JSON held by the wrapped object. Muting goes through a
 * JSON-based video player adapter built in the companion.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject

/**
 * Adapter for [AdSdk.PANGLE] banner ads.
 */
class PangleBannerAdapter2(
    adNetworkParams: AdSession,
) : AdNetworkAdapterBase(
    adNetworkParams,
    PangleParamsFactory.createAdParams(adNetworkParams)
) {

    private var pangleBanner: BannerConfig3? = null

    init {
        // Runs before loadAd so that pangleBanner is already set when the ad is loaded.
        loadPangleBanner()
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // Without a mediator payload the current adObject is kept. With a payload but no banner
        // config, adObject becomes null.
        if (mediatorExtraData == null) return

        val banner = pangleBanner
        adObject = banner?.let { nonNullBanner ->
            PangleBannerAdapter(
                mediatorExtraData,
                VastType.NATIVE_BANNER_AD,
                AdFormat.BANNER,
                PangleBannerAdapter4(nonNullBanner)
            )
        }
    }

    override fun getAdData(view: Any?, adContent: String?): Any? {
        if (view == null) return null

        // If the Pangle SDK class is absent, the view is returned without the PAGBannerAd cast or
        // the WebView lookup.
        if (!AppUtils.classExists("com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd"))
            return view

        (view as? PAGBannerAd)?.also { pangleBannerAd ->
            val webView = ReflectionHelper.resolve(
                ReflectionId.PANGLE_JSON_BANNER_WEBVIEW,
                WebView::class.java,
                pangleBannerAd.bannerView,
                pangleBanner?.wvConfig?.jsonMD
            )
            blockDetector.setWebView(webView)
        }

        // Every non-null view is returned unchanged, and the WebView lookup is only a side effect.
        return view
    }

    override fun findAdView(view: Any?): Any? = null

    override fun onPrepared() {
        super.onPrepared()
        loadPangleBanner()
    }

    /**
     * Before the JSON is returned, the wrapped object's ad response is given to the renderer as
     * its event listener, but only when both exist.
     */
    override fun getAdJson(data: Any?): JSONObject? {
        (adObject as? AdResponseProvider)?.adResponse?.let { adResponse ->
            renderer?.setAdEventListener(adResponse)
        }

        return adObject?.dataHolder?.data as? JSONObject
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The player-data event fires only when the wrapped object's ad response equals
        // UNIFIED_NATIVE_AD_WITH_VIDEO.
        if (isUnifiedVideoAd()) {
            eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, adNetworkView)
        }
    }

    private fun isUnifiedVideoAd(): Boolean =
        (adObject as? AdResponseProvider)?.adResponse == VastType.UNIFIED_NATIVE_AD_WITH_VIDEO

    private fun loadPangleBanner() {
        // The nullable cast yields null when nothing is registered, but a registered object of
        // another type throws.
        pangleBanner = (AdSdkRegistry.getInstance().getAdapter(
            AdSdk.PANGLE,
            AdFormat.BANNER
        ) as BannerConfig3?)
    }

    companion object PangleParamsFactory {

        private fun createAdParams(adNetworkParams: AdSession): AdAdapterModel =
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.coroutineScope,
                    adSdk = AdSdk.PANGLE,
                    displayActivityClassNameList = listOf(),
                    adFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.mediatorData.sdk,
                    adUnitId = adNetworkParams.mediatorData.placementName,
                    playerMuter = createPlayerParams(adNetworkParams)
                )
            )

        private fun createPlayerParams(adNetworkParams: AdSession): VideoPlayerAdapter =
            VideoPlayerAdapter(
                PlayerParams(
                    AdSdk.PANGLE,
                    AdFormat.BANNER,
                    AdDataType.JSON,
                    adNetworkParams.coroutineScope,
                    ReflectionId.PANGLE_JSON_BANNER_CUSTOM_VIDEO_PLAYER,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    null,
                    PlayerConfigOwner.AD,
                )
            )
    }
}
