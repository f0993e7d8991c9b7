/*
 * Monitors Nimbus banners through the interstitial base class, using a banner-format model with no
 * player tracker and no required activities. attachAd builds a NimbusAdAdapter only when the
 * session carries in-app bidding data. onAdLoaded forwards that bidding object instead of the
 * network view, then looks for a WebView in the Nimbus response and hands it to the session
 * controller.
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
                sdkAdapterType = AdSdk.NIMBUS,
                neededPlayerActivity = emptyList(),
                sdk = params.mediatorData.sdk,
                unitId = params.mediatorData.placementName,
                adFormat = AdFormat.BANNER,
                customPlayerTracker = null
            )
        )
    }
) {

    init {
        initialize(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    // Showing the ad triggers nothing in this adapter.
    override fun onAdShown(view: Any?) {}

    override fun attachAd(adView: Any?, mediatorExtraData: AdPayload?) {
        // When the session has no bidding data, adHolder is set to null.
        adHolder = adSession.inAppBidding?.let {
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

    // The network view argument is ignored; with no bidding data, nothing is forwarded and no
    // WebView lookup runs.
    override fun onAdLoaded(adNetworkView: Any?) {
        adSession.inAppBidding ?: return
        super.onAdLoaded(adSession.inAppBidding)
        val response =
            NimbusResponseProvider.getNimbusResponse(adSession)
        ReflectionHelper.attach(
            WebView::class.java,
            response,
            10,
            ActivityCallback<WebView> { sessionController.setWebView(it) }
        )
    }
}
