/*
 * Adapts a Prebid rewarded ad to the shared interstitial lifecycle and marks its data type as
 * VAST. Configuration lookups go to a PlayerConfigDelegate. The ad is loaded as soon as the object
 * is built. After load, the ad's WebView is found asynchronously and given to the session
 * controller. On display, use is reported and an InterstitialVideo is searched for; if found, two
 * player events are dispatched. Closing the ad runs onPrepared, which resets base state and
 * refreshes the delegate's configuration.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

internal class PrebidRewardedAdapter3(
    adNetworkParams: AdNetworkParams,
    private val reflectionIdParams: PrebidMediationRefIdParams
) :
    BaseInterstitialAdapter(
        adNetworkParams, AdAdapterModel(
            FeaturesParams(
                adNetworkParams.eventBus,
                adNetworkParams.scope,
                AdSdk.PREBID,
                emptyList(),
                AdFormat.REWARDED,
                adNetworkParams.mediatorData.sdk,
                adNetworkParams.mediatorData.placementName,
                NativeAdBridge(
                    PlayerParams(
                        adSdk = AdSdk.PREBID,
                        adFormat = AdFormat.REWARDED,
                        adDataType = AdDataType.VAST,
                        coroutineScope = adNetworkParams.scope,
                        reflectionId = reflectionIdParams.exoPlayer,
                        playerConfigOwner = PlayerConfigOwner.PREBID
                    )
                )
            )
        )
    ), PlayerConfigProvider {

    /**
     * This is declared above the init block, so it is already set when loadAd runs.
     */
    private val prebidNetworkAdapter = PlayerConfigDelegate(adNetworkParams)

    init {
        loadAd(adNetworkParams.adObject, adNetworkParams.mediatorData, null)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return prebidNetworkAdapter.getPlayerConfig(
            adDataType, playerConfigOwner
        )
    }

    override fun getConfigProvider() =
        prebidNetworkAdapter.getConfigProvider()

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // This is replaced on every call and becomes null when the session has no in-app bidding
        // data.
        adObject =
            adSession.inAppBidding?.let {
                BiddingVastHelper(
                    it, PrebidBidInfoExtractor(adSession),
                    mediatorExtraData, VastType.REWARDED_AD_VAST
                )
            }
    }

    override fun onAdDisplayed(view: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)
        // Referring to InterstitialVideo::class.java without the rendering module present would
        // throw, so the class is checked by name first.
        if (AppUtils.classExists("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            // With no dialog config, no video search runs.
            getConfigProvider().adDialog?.let { refGenericConfig ->
                ReflectionHelper.findAsync(
                    reflectionIdParams.androidDialog,
                    InterstitialVideo::class.java,
                    view,
                    refGenericConfig.vastMD
                ) {
                    onVideoReady(refGenericConfig, it)
                }
            }
        }
    }

    private fun onVideoReady(
        refGenericConfig: RefGenericConfigAdNetworksDetails,
        videoAd: InterstitialVideo?
    ) {
        // A failed search returns without dispatching anything. Otherwise the player-data event
        // goes out before the dialog event.
        videoAd ?: return
        eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, videoAd)
        eventDispatcher.dispatch(AdEvent.ON_AD_DIALOG_DISPLAYED, videoAd)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Closing resets to the prepared state, which also refreshes the Prebid config.
        onPrepared()
    }

    override fun getVerificationStatus(): VerificationStatus =
        VerificationStatus.DO_NOT_WAIT

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base load handling runs first. The WebView search runs only when a WebView config
        // exists.
        super.onAdLoaded(adNetworkView)
        getConfigProvider().webViewConfig?.let { refGenericConfig ->
            // Looks up the WebView inside the loaded ad and hands it to the collector
            ReflectionHelper.findAsync(
                reflectionIdParams.webView,
                WebView::class.java,
                adNetworkView,
                refGenericConfig.vastMD,
                sessionController::setWebView
            )
        }
    }

    override fun onPrepared() {
        super.onPrepared()
        // The delegate is refreshed only after the base state has been reset.
        prebidNetworkAdapter.refresh()
    }
}
