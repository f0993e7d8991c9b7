/*
 * Adapts a Prebid rewarded ad to the shared interstitial adapter base, set up for the REWARDED
 * format with VAST player data owned by Prebid. Player and lookup config are delegated to a
 * PrebidNetworkAdapter. On load, it finds the ad's WebView by reflection and passes it to
 * adViewCollector. On display, it resolves bidding, sends ON_AD_DISPLAYED and, when Prebid's
 * InterstitialVideo class is present, finds the video and sends player-data-ready and
 * dialog-displayed events. Closing the ad refreshes the network adapter.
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
    BaseInterstitialAdapter<Any>(
        adNetworkParams, AdAdapterModel(
            FeaturesParams(
                adNetworkParams.extraData,
                adNetworkParams.busIdentifier,
                AdSdk.PREBID,
                emptyList(),
                AdFormat.REWARDED,
                adNetworkParams.adNetworkAdObject.mediationName,
                adNetworkParams.adNetworkAdObject.adapterVersion,
                NativeAdBridge(
                    PlayerParams(
                        mediationName = adNetworkParams.adNetworkAdObject.mediationName,
                        adFormat = AdFormat.REWARDED,
                        adDataType = AdDataType.VAST,
                        busIdentifier = adNetworkParams.busIdentifier,
                        dialogCache = reflectionIdParams.dialogCache,
                        playerConfigOwner = PlayerConfigOwner.PREBID
                    )
                )
            )
        )
    ), PlayerConfigProvider {

    private val prebidNetworkAdapter = PrebidNetworkAdapter(adNetworkParams)

    init {
        // This block is declared after prebidNetworkAdapter, so that field is already set when
        // initAdapter runs, because initialisers run in declaration order.
        initAdapter(adNetworkParams.adObject, adNetworkParams.adNetworkAdObject, null)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase {
        return prebidNetworkAdapter.getPlayerConfig(
            adDataType, playerConfigOwner
        )
    }

    override val configProvider
        get() = prebidNetworkAdapter.configProvider

    override fun setupBidding(adView: Any?, mediatorExtraData: MediatorExtraData) {
        // bidderExtra becomes null when params carries no bidding object.
        bidderExtra =
            params.bidding?.let {
                BiddingVastHelper(
                    it, SessionStats(params),
                    mediatorExtraData, VastType.REWARDED_AD_VAST
                )
            }
    }

    override fun onAdDisplayed(view: Any?) {
        resolveBidding(params.adNetworkAdObject.getAdDetails())
        eventDispatcher.sendEvent(AdEvent.ON_AD_DISPLAYED, view)
        // The class check keeps InterstitialVideo from being referenced when Prebid's rendering
        // classes are absent at runtime. If the video config is null, nothing further is sent.
        if (ReflectionHelper.classExists("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) {
            configProvider.interstitialVideoConfig?.let { refGenericConfig ->
                ObjectFinder.find(
                    reflectionIdParams.videoReflectionId,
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
        // A null result from the lookup stops here, so both events are sent only for a found
        // InterstitialVideo, player data first.
        videoAd ?: return
        eventDispatcher.sendEvent(AdEvent.ON_AD_PLAYER_DATA_READY, videoAd)
        eventDispatcher.sendEvent(AdEvent.ON_AD_DIALOG_DISPLAYED, videoAd)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        // Runs after the base class has handled the close.
        releaseResources()
    }

    /**
     * DO_NOT_WAIT is returned for every ad of this adapter.
     */
    override val verificationStatus: VerificationStatus
        get() = VerificationStatus.DO_NOT_WAIT

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        configProvider.webViewConfig?.let { refGenericConfig ->
            // Looks up the WebView inside the loaded ad and hands it to the collector
            ObjectFinder.find(
                reflectionIdParams.webViewReflectionId,
                WebView::class.java,
                adNetworkView,
                refGenericConfig.vastMD,
                adViewCollector::collect
            )
        }
    }

    fun releaseResources() {
        prebidNetworkAdapter.refresh()
    }
}
