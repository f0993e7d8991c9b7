/*
 * Adapts Yandex banner ads. The companion builds feature parameters with no network config and no
 * supported activities. provider is read from the registry at construction and again in onPrepare.
 * Ad data comes from the ad unit's content, while JSON data comes from the wrapper that
 * createAdView builds with that same content. onAdLoaded sets adLoaded before handing off to the
 * base class.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class YandexBannerAdapter5(adNetworkParams: AdNetworkParams) :
    AdNetworkAdapterBase(adNetworkParams, FACTORY.buildParams(adNetworkParams)) {

    /**
     * The safe cast leaves this null when the registry entry is missing or is not a YandexConfig.
     */
    private var provider: YandexConfig? = null

    init {
        loadProvider()
        bindAdUnit(adNetworkParams.getAdView(), adNetworkParams.getAdUnit(), null)
    }

    /**
     * Ignores both arguments and reads the ad unit's content data.
     */
    override fun getAdData(networkAdView: Any?, format: String?): Any? =
        adUnit.getAdContent()?.getData()

    override fun onPrepare() {
        super.onPrepare()
        loadProvider()
    }

    /**
     * Returns null until createAdView has set adWrapper, or when the data is not a JSONObject.
     */
    override fun getJsonData(data: Any?): JSONObject? =
        adWrapper?.getAdContent()?.getData() as? JSONObject

    override fun getAdContent(networkAdView: Any?): Any? = null


    /**
     * The flag is set before the base call, so it is already true during the base handling.
     */
    override fun onAdLoaded(networkAdView: Any?) {
        adLoaded = true
        super.onAdLoaded(networkAdView)
    }
    override fun createAdView(networkAdView: Any?, data: AdPayload2?) {
        if (networkAdView == null) return
        if (data == null) return
        // The cast is not safe, so ad unit content of another non-null type throws
        // ClassCastException.
        adWrapper = ExtractedAdWrapper(
            view = networkAdView,
            format = AdFormat.BANNER,
            adInfoFromData = data,
            adContent = adUnit.getAdContent() as AdDataProcessor?
        )
    }

    fun loadProvider() {
        provider = AdSdkRegistry.getInstance().getAdapter(
            AdSdk.YANDEX,
            AdFormat.BANNER
        ) as? YandexConfig
    }

    companion object FACTORY {
        /**
         * Builds banner features with no supported activities and a null network config.
         */
        fun buildParams(adNetworkParams: AdNetworkParams): AdAdapterModel =
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    scope = adNetworkParams.getScope(),
                    adSdk = AdSdk.YANDEX,
                    supportedActivities = emptyList(),
                    adFormat = AdFormat.BANNER,
                    mediationSdk = adNetworkParams.getAdUnit().getMediationSdk(),
                    adUnitId = adNetworkParams.getAdUnit().getAdUnitId(),
                    networkConfig = null
                )
            )
    }
}
