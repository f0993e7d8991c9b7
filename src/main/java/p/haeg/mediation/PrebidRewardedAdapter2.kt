/*
 * Adapts a Prebid rewarded VAST ad to the interstitial adapter base, passing a NativeAdBridge as
 * player muter in the superclass call. init loads PrebidAdConfig and then the ad. onAdLoaded looks
 * for a WebView in the ad view asynchronously and hands it to sessionController.setWebView.
 * onAdDisplayed looks for an InterstitialVideo in the displayed view, whose callback dispatches
 * player-ready and dialog-displayed events. Verification does not wait, and onPrepared reloads the
 * config.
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
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.scope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = emptyList(),
            adFormat = AdFormat.REWARDED,
            mediationSdk = adNetworkParams.mediatorData.sdk,
            adUnitId = adNetworkParams.mediatorData.placementName,
            playerMuter = NativeAdBridge(
                PlayerParams(
                    adSdk = AdSdk.PREBID,
                    adFormat = AdFormat.REWARDED,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adNetworkParams.scope,
                    reflectionId = ReflectionId.PREBID_REWARDED_VAST_EXOPLAYER
                )
            )
        )
    )) {

    /**
     * Declared above init, so its null initializer runs before loadConfig and does not overwrite
     * it.
     */
    private var config: PrebidAdConfig? = null

    init {
        loadConfig()
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null )
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // No null guards: a null view or payload is passed into the wrapper as is.
        adObject = PrebidAdWrapper(
            PrebidInAppBidding(adView),
            PrebidBidInfoExtractor(adSession),
            mediatorExtraData,
            AdEventListener.REWARDED_AD_VAST
        )
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // Skipped when config or its webConfig is null.
        config?.webConfig?.let { data ->
            ReflectionHelper.findAsync(
                ReflectionId.PREBID_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                data.getVastMD(),
                sessionController::setWebView
            )
        }
    }

    override fun onAdDisplayed(view: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(
            AdEvent.ON_AD_DISPLAYED, view
        )
        // The class check runs before InterstitialVideo::class.java is referenced.
        if (AppUtils.classExists("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            config?.dialogConfig?.let { data ->
                ReflectionHelper.findAsync(
                    ReflectionId.PREBID_REWARDED_VAST_DIALOG,
                    InterstitialVideo::class.java,
                    view,
                    data.getVastMD(),
                    ActivityCallback<InterstitialVideo> {
                        // this is the adapter, since a lambda does not rebind it.
                        onVideoReady(this, it)
                    }
                )
            }
        }
    }

    /**
     * Reloads config after the base preparation, so a newer registry entry replaces the one read
     * in init.
     */
    override fun onPrepared() {
        super.onPrepared()
        loadConfig()
    }

    private fun loadConfig() {
        config = AdSdkRegistry.getInstance().getConfig(
            AdSdk.PREBID,
            AdFormat.REWARDED
        ) as PrebidAdConfig?
    }

    companion object {
        /**
         * A null dialog dispatches nothing; otherwise player data ready goes out before dialog
         * displayed, both carrying the dialog.
         */
        fun onVideoReady(adapter: PrebidRewardedAdapter2, dialog: InterstitialVideo?) {
            if (dialog == null) return
            adapter.eventDispatcher.dispatch(
                AdEvent.ON_AD_PLAYER_DATA_READY,
                dialog
            )
            adapter.eventDispatcher.dispatch(
                AdEvent.ON_AD_DIALOG_DISPLAYED, dialog
            )
        }
    }
}
