package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Adapter for handling banner ads managed by the Prebid SDK.
 *
 * This class interacts with Prebid's banner ad format and retrieves configuration information
 * required for proper functionality within the mediation framework.
 *
 * @param adNetworkParams The parameters for the ad network session, including mediator and ad view details.
 */
internal class PrebidBannerAdapter5(
    adNetworkParams: AdSession,
) : AdAdapter(
    adNetworkParams,
    AdAdapterModel(
        featuresParams = FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.scope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf(),
            adFormat = AdFormat.BANNER,
            mediationSdk = adNetworkParams.mediatorData.sdk,
            adUnitId = adNetworkParams.mediatorData.placementName,
            null
        )
    ),
    false
), PlayerConfigProvider {

    /**
     * All player and network config for this adapter comes from this delegate.
     */
    private val preBidKit = PlayerConfigDelegate(adNetworkParams)

    init {
        // The load starts during construction. AdEventSink rewrites file URLs in the TAG and HTML
        // content.
        loadAd(
            adNetworkParams.loadedAd,
            adNetworkParams.mediatorData,
            null,
            AdEventSink(),
        )
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? {
        return preBidKit.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // adObject is null when there is no in-app bidding data. adSession.adView must be a
        // BiddingSettings, or the cast throws.
        adObject = adSession.inAppBidding?.let {
            PrebidAdWrapper(
                it, adSession.adView as BiddingSettings, mediatorExtraData
            )
        }
    }

    /**
     * Once the ad is prepared, the delegate is refreshed.
     */
    override fun onPrepared() {
        super.onPrepared()
        releaseAdapter()
    }

    override fun getConfigProvider(): AdNetworkConfig3 =
        preBidKit.getConfigProvider()

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The WebView search runs asynchronously and only when a WebView config exists. Its result
        // goes to the block detector listener.
        getConfigProvider().webViewConfig?.let {
            ReflectionHelper.findAsync(
                ReflectionId.PREBID_GAM_BANNER_MRAID_WEBVIEW, WebView::class.java,
                adNetworkView,
                it.md,
                blockDetector::setWebView
            )
        }
    }

    fun releaseAdapter() {
        preBidKit.refresh()
    }
}
