/*
 * Banner adapter for ads that arrive through Nimbus in-app bidding. Its setup lists no display
 * activities and no player muter, and verification does not wait. bindAd builds a NimbusAdAdapter
 * only when the session carries bidding data. onAdLoaded passes that bidding object, not the
 * network view, to the base class. It then searches the Nimbus response for a WebView in the
 * background and hands it to sessionController.
 */
package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class NimbusBannerAdapter(
    adNetworkParams: AdSession,
) : BaseInterstitialAdapter(
    adNetworkParams = adNetworkParams,
    adNetworkParams.let { params ->
        AdAdapterModel(
            featuresParams = FeaturesParams(
                eventBus = params.eventBus,
                coroutineScope = params.scope,
                adSdk = AdSdk.NIMBUS,
                displayActivityClassNameList = emptyList(),
                mediationSdk = params.mediatorData.sdk,
                adUnitId = params.mediatorData.placementName,
                adFormat = AdFormat.BANNER,
                playerMuter = null
            )
        )
    }
) {

    init {
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    // Deliberately empty: display needs no extra handling for this banner.
    override fun onAdDisplayed(view: Any?) {}

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        // adObject becomes null when the session has no in-app bidding data.
        adObject = adSession.inAppBidding?.let {
            NimbusAdAdapter(
                it,
                adSession.adView as InAppBiddingDataExtractor, mediatorExtraData,
                VastType.NATIVE_BANNER_AD
            )
        }
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // Without bidding data nothing happens, and super.onAdLoaded is not called either.
        adSession.inAppBidding ?: return
        super.onAdLoaded(adSession.inAppBidding)
        val response =
            NimbusResponseProvider.getNimbusResponse(adSession)
        // The WebView arrives later through the callback, so sessionController has none until the
        // search succeeds.
        ReflectionHelper.findAsyncDirect(
            WebView::class.java,
            response,
            10,
            ActivityCallback<WebView> { sessionController.setWebView(it) }
        )
    }
}
