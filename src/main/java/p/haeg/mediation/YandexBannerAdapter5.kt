/*
 * Adapts Yandex banner ads to the network adapter base, with no display activities and no player.
 * The init block fetches the registry's YandexConfig and then starts loading. bindAd wraps the
 * banner in an ExtractedAdWrapper backed by the session's data processor. The data and JSON
 * getters read that wrapper's data holder, so they return null until a bind succeeds.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class YandexBannerAdapter5(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapterBase(adNetworkParams, FACTORY.buildParams(adNetworkParams)) {

    /**
     * Filled with a safe cast, so a registry adapter of another type leaves it null; it is
     * refreshed again in onPrepared.
     */
    private var provider: YandexConfig? = null
    private var adLoaded = false

    init {
        loadProvider()
        loadAd(adNetworkParams.getLoadedAd(), adNetworkParams.getAdUnit(), null)
    }

    /**
     * Ignores both arguments and answers from the bound wrapper.
     */
    override fun getAdData(networkAdView: Any?, format: String?): Any? =
        adObject?.dataHolder?.data

    override fun onPrepared() {
        super.onPrepared()
        loadProvider()
    }

    /**
     * Null when nothing is bound or the stored data is not a JSONObject.
     */
    override fun getAdJson(data: Any?): JSONObject? =
        adObject?.dataHolder?.data as? JSONObject

    override fun findAdView(networkAdView: Any?): Any? = null


    override fun onAdLoaded(networkAdView: Any?) {
        // Set before base handling runs, and never reset anywhere here.
        adLoaded = true
        super.onAdLoaded(networkAdView)
    }
    override fun bindAd(networkAdView: Any?, data: AdPayload2?) {
        if (networkAdView == null) return
        if (data == null) return
        adObject = ExtractedAdWrapper(
            adView = networkAdView,
            adFormat = AdFormat.BANNER,
            mediatorExtraData = data,
            extractor = adSession.adView as AdDataProcessor<Any>? ?: return
        )
    }

    fun loadProvider() {
        provider = AdSdkRegistry.getInstance().getAdapter(
            AdSdk.YANDEX,
            AdFormat.BANNER
        ) as? YandexConfig
    }

    companion object FACTORY {
        internal fun buildParams(adNetworkParams: AdNetworkParams): AdAdapterModel =
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    coroutineScope = adNetworkParams.getScope(),
                    adSdk = AdSdk.YANDEX,
                    displayActivityClassNameList = emptyList(),
                    adFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.getAdUnit().getMediationSdk(),
                    adUnitId = adNetworkParams.getAdUnit().getAdUnitId(),
                    playerMuter = null
                )
            )
    }
}
