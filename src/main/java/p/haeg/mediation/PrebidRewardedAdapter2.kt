/*
 * Adapts a Prebid rewarded VAST ad to the shared interstitial adapter flow. The adapter model is
 * built inline in the superclass call, with a NativeAdBridge for player data, and the Prebid
 * rewarded config is loaded before initAd. After load, the WebView inside the ad is located by
 * reflection and passed to webViewListener. On show, the InterstitialVideo inside the shown view
 * is located, and when it is found, onVideoReady dispatches player-data-ready and then
 * dialog-displayed.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

internal class PrebidRewardedAdapter2(adNetworkParams: AdSession) :
    BaseInterstitialAdapter(
        adNetworkParams,
        AdAdapterModel(
        FeaturesParams(
            adEventBus = adNetworkParams.eventBus,
            scope = adNetworkParams.scope,
            currentSdkName = AdSdk.PREBID,
            activityClasses = emptyList(),
            format = AdFormat.REWARDED,
            mediationManager = adNetworkParams.mediatorData.sdk,
            placementName = adNetworkParams.mediatorData.placementName,
            playerConfig = NativeAdBridge(
                PlayerParams(
                    currentSdkName = AdSdk.PREBID,
                    format = AdFormat.REWARDED,
                    videoDataType = AdDataType.VAST,
                    scope = adNetworkParams.scope,
                    adObject = ReflectionId.PREBID_REWARDED_VAST_EXOPLAYER
                )
            )
        )
    )) {

    /**
     * Null when no Prebid rewarded config is registered, which turns off both reflection lookups.
     */
    private var config: PrebidAdConfig? = null

    init {
        loadConfig()
        initAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null )
    }

    /**
     * There are no null checks here: the wrapper is built from whatever adView and extra data are
     * passed.
     */
    override fun loadAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        adWrapper = PrebidAdWrapper(
            PrebidInAppBidding(adView),
            PrebidBidInfoExtractor(getAdParams()),
            mediatorExtraData,
            AdEventListener.REWARDED_AD_VAST
        )
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base load handling runs before the WebView search starts.
        super.onAdLoaded(adNetworkView)
        config?.getWebViewDetails()?.let { data ->
            ReflectionHelper.findObjectWithCallback(
                ReflectionId.PREBID_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                data.getVastMD(),
                webViewListener::onWebViewFound
            )
        }
    }

    override fun showAd(view: Any?) {
        updateAdReference(getAdParams().mediatorData.adRefObject)
        getEventDispatcher().dispatch(
            AdEvent.ON_AD_DISPLAYED, view
        )
        // The class check guards the InterstitialVideo reference, so no search happens when that
        // Prebid class is absent.
        if (AppUtils.classExists("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            config?.getAdObjectDetails()?.let { data ->
                ReflectionHelper.findObjectWithCallback(
                    ReflectionId.PREBID_REWARDED_VAST_DIALOG,
                    InterstitialVideo::class.java,
                    view,
                    data.getVastMD(),
                    ActivityCallback<InterstitialVideo?> {
                        // The callback captures this adapter and routes the found dialog through
                        // the companion's onVideoReady.
                        onVideoReady(this, it)
                    }
                )
            }
        }
    }

    override fun resetAd() {
        super.resetAd()
        // Config is reloaded after the base reset, so the next load sees the registry's current
        // value.
        loadConfig()
    }

    private fun loadConfig() {
        // The cast throws ClassCastException if a config of another type is registered.
        config = AdSdkRegistry.getInstance().getConfig(
            AdSdk.PREBID,
            AdFormat.REWARDED
        ) as PrebidAdConfig?
    }

    companion object {
        fun onVideoReady(adapter: PrebidRewardedAdapter2, dialog: InterstitialVideo?) {
            // A null result from the lookup ends here without any events.
            if (dialog == null) return
            adapter.getEventDispatcher().dispatch(
                AdEvent.ON_AD_PLAYER_DATA_READY,
                dialog
            )
            adapter.getEventDispatcher().dispatch(
                AdEvent.ON_AD_DIALOG_DISPLAYED, dialog
            )
        }
    }
}
