/*
 * Chooses the interstitial adapter for a Prebid ad and gives it the view lookup IDs it needs. A
 * PrebidExtraIdResolver is created, registered on the params, and given the Prebid object taken
 * from the params when one is present. The resolver's data type and the mediation SDK then select
 * a PrebidMediationRefIdParams. A VAST ad gets an InterstitialVideoAdNetwork and any other ad gets
 * PrebidInterstitialAdapter3, both built from the same params and IDs. Only ADMOB and MAX
 * mediation get specific IDs; every other SDK and data type gets the default-constructed params.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

class AdNetworkAdapterFactory {
    fun createAdapter(
        adNetworkParams: AdNetworkParams,
    ): AdNetwork {
        // The resolver is passed to setAdView before any extraction, so the params hold it even
        // when no Prebid object is found.
        val prebidExtraIdResolver = PrebidExtraIdResolver(adNetworkParams).apply {
            adNetworkParams.setAdView(this)
        }
        // When the params hold no Prebid object, extraction is skipped, and dataType and isVast()
        // are read from a resolver that was never fed data.
        AdPayloadResolver.getPrebidObjectFromParams(adNetworkParams)?.let {
            prebidExtraIdResolver.extractData(WeakReference(it))
        }

        // This must follow extraction, because dataType is read from the resolver at this point.
        val reflectionIdParams = getPrebidIds(adNetworkParams, prebidExtraIdResolver.dataType)

        return if (prebidExtraIdResolver.isVast()) {
            InterstitialVideoAdNetwork(adNetworkParams, reflectionIdParams)
        } else {
            PrebidInterstitialAdapter3(adNetworkParams, reflectionIdParams)
        }
    }

    /**
     * Only MRAID and VAST lead to SDK-specific IDs; for example, any other data type returns the
     * default params even under ADMOB.
     */
    private fun getPrebidIds(adNetworkParams: AdNetworkParams, adDataType: AdDataType) = when (adDataType) {
        AdDataType.MRAID -> getMraidPrebidIds(adNetworkParams)
        AdDataType.VAST -> getVastPrebidIds(adNetworkParams)
        else -> PrebidMediationRefIdParams()
    }

    private fun getMraidPrebidIds(adNetworkParams: AdNetworkParams): PrebidMediationRefIdParams {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.ADMOB -> {
                PrebidMediationRefIdParams(
                    webView = AdViewType.PREBID_ADMOB_INTERSTITIAL_MRAID_WEBVIEW,
                    androidDialog = AdViewType.PREBID_ADMOB_INTERSTITIAL_MRAID_DIALOG,
                )
            }

            AdSdk.MAX -> {
                PrebidMediationRefIdParams(
                    webView = AdViewType.PREBID_MAX_INTERSTITIAL_MRAID_WEBVIEW,
                    androidDialog = AdViewType.PREBID_MAX_INTERSTITIAL_MRAID_DIALOG,
                )
            }

            else -> {
                PrebidMediationRefIdParams()
            }
        }
    }

    /**
     * VAST adds an exoPlayer ID to the webView and dialog IDs that MRAID uses.
     */
    private fun getVastPrebidIds(adNetworkParams: AdNetworkParams): PrebidMediationRefIdParams {
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.ADMOB -> {
                PrebidMediationRefIdParams(
                    webView = AdViewType.PREBID_ADMOB_INTERSTITIAL_VAST_WEBVIEW,
                    androidDialog = AdViewType.PREBID_ADMOB_INTERSTITIAL_VAST_DIALOG,
                    exoPlayer = AdViewType.PREBID_ADMOB_INTERSTITIAL_VAST_EXOPLAYER
                )
            }

            AdSdk.MAX -> {
                PrebidMediationRefIdParams(
                    webView = AdViewType.PREBID_MAX_INTERSTITIAL_VAST_WEBVIEW,
                    androidDialog = AdViewType.PREBID_MAX_INTERSTITIAL_VAST_DIALOG,
                    exoPlayer = AdViewType.PREBID_MAX_INTERSTITIAL_VAST_EXOPLAYER
                )
            }

            else -> {
                PrebidMediationRefIdParams()
            }
        }
    }
}
