/*
 * Adapts a Prebid banner session for in-app bidding and hands player configuration and the config
 * provider to a PlayerConfigDelegate built from the same session. bindAd wraps the bidding data in
 * a BiddingVastHelper. onAdLoaded swaps the raw view for the session's Prebid object and looks up
 * its VAST WebView asynchronously, and onPrepared refreshes the delegate.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Prebid banner adapter; player configuration is delegated to [PlayerConfigDelegate].
 */
class PrebidBannerAdapter3(
    adNetworkParams: AdSession,
) : BaseInterstitialAdapter(
    adNetworkParams, AdAdapterModel(
        FeaturesParams(
            eventBus = adNetworkParams.eventBus,
            coroutineScope = adNetworkParams.scope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = listOf(),
            adFormat = AdFormat.BANNER,
            mediationSdk = adNetworkParams.mediatorData.sdk,
            adUnitId = adNetworkParams.mediatorData.placementName,
            playerMuter = null
        )
    )
), PlayerConfigProvider {

    /**
     * Initialised before the init block, so the delegate already exists when loadAd runs.
     */
    private val playerConfigHelper = PlayerConfigDelegate(adNetworkParams)

    init {
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }


    override fun onAdDisplayed(view: Any?) = Unit


    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? = playerConfigHelper.getPlayerConfig(adDataType, playerConfigOwner)

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // With no in-app bidding data adObject becomes null. The cast requires the session's
        // adView to be a BiddingSettings, and any other type throws.
        adObject = adSession.inAppBidding?.let {
            BiddingVastHelper(
                it,
                adSession.adView as BiddingSettings,
                mediatorExtraData,
                VastType.NATIVE_BANNER_AD
            )
        }
    }

    override fun getConfigProvider(): AdNetworkConfig3 =
        playerConfigHelper.getConfigProvider()

    override fun getVerificationStatus(): VerificationStatus =
        VerificationStatus.DO_NOT_WAIT

    override fun onPrepared() {
        super.onPrepared()
        resetHelper()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The parent's onAdLoaded receives the resolved Prebid object rather than the view passed
        // in, and that same object is searched for the WebView.
        val resolved = AdPayloadResolver.getPrebidObjectFromParams(adSession)
        super.onAdLoaded(resolved)
        // The lookup runs only when the config provider has a webview config, and the found view
        // goes to the session controller when the callback fires.
        getConfigProvider().webViewConfig?.let { details ->
            ReflectionHelper.findAsync(
                ReflectionId.PREBID_GAM_BANNER_VAST_WEBVIEW,
                WebView::class.java,
                resolved,
                details.vastMD
            ) { sessionController.setWebView(it) }
        }
    }

    private fun resetHelper() {
        playerConfigHelper.refresh()
    }
}
