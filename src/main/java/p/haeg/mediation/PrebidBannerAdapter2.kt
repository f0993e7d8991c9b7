package p.haeg.mediation

import android.webkit.WebView
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class PrebidBannerAdapter2(
    adNetworkParams: AdNetworkParams,
    val reflectionIdParams: PrebidMediationRefIdParams,
) : AdAdapter(
    adNetworkParams,
    AdAdapterModel(
        FeaturesParams(
            adNetworkParams.getFeatures(),
            adNetworkParams.getScope(),
            AdSdk.PREBID,
            emptyList(),
            AdFormat.BANNER,
            adNetworkParams.getMetaData().getMediationSdk(),
            adNetworkParams.getMetaData().getMediationInfo(),
            null
        )
    ),
    false
), PlayerConfigProvider {

    /**
     * Built before the init block runs, so configuration is ready when configure is called.
     */
    val configAdapter = PlayerConfigDelegate(adNetworkParams = adNetworkParams)

    /**
     * Configures the banner with the ad object and metadata at construction; the third argument is
     * always null here.
     */
    init {
        with(adNetworkParams) {
            configure(getAdObject(), getMetaData(), null, AdLoadOptions())
        }
    }

    override fun getPlayerConfig(adDataType: AdDataType, playerConfigOwner: PlayerConfigOwner): RefPlayerConfigBase? {
        return configAdapter.getPlayerConfig(adDataType, playerConfigOwner)
    }

    override fun setupAdView(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // With no in-app bidding data the wrapper is set to null, replacing any earlier wrapper.
        adWrapper = getNetworkParams().getInAppBidding()?.let {
            PrebidAdWrapper(
                it, AdResponseIdResolver(adNetworkParams = getNetworkParams()), mediatorExtraData
            )
        }
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The WebView id is looked up by field reflection only when network details exist;
        // otherwise nothing is updated.
        getConfigProvider().getAdNetworksDetails()?.let {
            reflectionIdParams.webView.updateIDWithFieldReflection(
                WebView::class.java,
                adNetworkView,
                it.md,
                idUpdateCallback
            )
        }
    }

    override fun getConfigProvider(): AdNetworkConfig3 = configAdapter.getConfigProvider()

    fun releaseConfig() {
        configAdapter.refresh()
    }

    /**
     * Base cleanup runs first, then the player configuration is refreshed.
     */
    override fun clear() {
        super.clear()
        releaseConfig()
    }
}
