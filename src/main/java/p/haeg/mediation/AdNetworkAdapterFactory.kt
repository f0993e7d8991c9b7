/*
 * Builds the network object for a prebid interstitial. It registers a PrebidExtraIdResolver on the
 * params and binds the resolved ad object to it. It then chooses AdViewType lookups from the
 * resolver's adDataType and the mediating SDK. The resolver's isVideoAd picks the video or the
 * display network class, and both classes get the same ReflectionIdParams. The resolver is
 * registered and bound before adDataType and isVideoAd are read from it.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import java.lang.ref.WeakReference

class AdNetworkAdapterFactory {
    fun createAdapter(
        adNetworkParams: AdNetworkParams,
    ): AdNetwork {
        // apply registers the resolver on the params and still yields the resolver, so the params
        // and the steps below share one instance.
        val prebidExtraIdResolver = PrebidExtraIdResolver(adNetworkParams).apply {
            adNetworkParams.setPrebidResolver(this)
        }
        // When AdObjectResolver finds no ad object, nothing is bound. The object is held through a
        // WeakReference, so the resolver does not keep it alive.
        AdObjectResolver.resolve(adNetworkParams)?.let {
            prebidExtraIdResolver.bindAdRef(WeakReference(it))
        }

        val reflectionIdParams = getPrebidIds(adNetworkParams, prebidExtraIdResolver.adDataType)

        // Video ads get InterstitialVideoAdNetwork and all others get
        // InterstitialDisplayAdNetwork; both receive the same id params.
        return if (prebidExtraIdResolver.isVideoAd()) {
            InterstitialVideoAdNetwork(adNetworkParams, reflectionIdParams)
        } else {
            InterstitialDisplayAdNetwork(adNetworkParams, reflectionIdParams)
        }
    }

    /**
     * Only MRAID and VAST map to lookups; any other data type yields an empty
     * ReflectionIdParams().
     */
    private fun getPrebidIds(adNetworkParams: AdNetworkParams, adDataType: AdDataType) = when (adDataType) {
        AdDataType.MRAID -> getMraidPrebidIds(adNetworkParams)
        AdDataType.VAST -> getVastPrebidIds(adNetworkParams)
        else -> ReflectionIdParams()
    }

    private fun getMraidPrebidIds(adNetworkParams: AdNetworkParams): ReflectionIdParams {
        // MRAID lookups hold two view types, WebView then dialog, and only ADMOB and MAX have
        // them; any other SDK gets empty params.
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.ADMOB -> {
                ReflectionIdParams(
                    adViewType = AdViewType.PREBID_ADMOB_INTERSTITIAL_MRAID_WEBVIEW,
                    adViewType2 = AdViewType.PREBID_ADMOB_INTERSTITIAL_MRAID_DIALOG,
                )
            }

            AdSdk.MAX -> {
                ReflectionIdParams(
                    adViewType = AdViewType.PREBID_MAX_INTERSTITIAL_MRAID_WEBVIEW,
                    adViewType2 = AdViewType.PREBID_MAX_INTERSTITIAL_MRAID_DIALOG,
                )
            }

            else -> {
                ReflectionIdParams()
            }
        }
    }

    private fun getVastPrebidIds(adNetworkParams: AdNetworkParams): ReflectionIdParams {
        // VAST adds a third, ExoPlayer view type to the WebView and dialog ones. As with MRAID,
        // only ADMOB and MAX are covered.
        return when (adNetworkParams.mediatorExtraData.sdk) {
            AdSdk.ADMOB -> {
                ReflectionIdParams(
                    adViewType = AdViewType.PREBID_ADMOB_INTERSTITIAL_VAST_WEBVIEW,
                    adViewType2 = AdViewType.PREBID_ADMOB_INTERSTITIAL_VAST_DIALOG,
                    adViewType3 = AdViewType.PREBID_ADMOB_INTERSTITIAL_VAST_EXOPLAYER
                )
            }

            AdSdk.MAX -> {
                ReflectionIdParams(
                    adViewType = AdViewType.PREBID_MAX_INTERSTITIAL_VAST_WEBVIEW,
                    adViewType2 = AdViewType.PREBID_MAX_INTERSTITIAL_VAST_DIALOG,
                    adViewType3 = AdViewType.PREBID_MAX_INTERSTITIAL_VAST_EXOPLAYER
                )
            }

            else -> {
                ReflectionIdParams()
            }
        }
    }
}
