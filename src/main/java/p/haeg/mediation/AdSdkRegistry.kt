package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

/**
 * The configuration of each ad network and format the SDK inspects: one config object per
 * (AdSdk, AdFormat), built from the network's section ("adSdks" -> the network's lower-case name)
 * of the SDK configuration the server sent. [start] builds them once the configuration is there;
 * before that, and for a pair the configuration has no builder for, every lookup gives null, which
 * the adapters take as "nothing to inspect".
 *
 * The lookups below are one lookup under the names the callers use.
 */
class AdSdkRegistry private constructor() {

    private val configs = ConcurrentHashMap<Pair<AdSdk, AdFormat>, Any>()

    /** How many recent polling durations a dynamic poller keeps for its average. */
    var maxPollingDurations: Int = DEFAULT_MAX_POLLING_DURATIONS

    /**
     * Builds the config of every known (AdSdk, AdFormat) from the stored SDK configuration,
     * replacing what an earlier start built, and the default ad sizes. A network with no section
     * gets no config.
     */
    fun start() {
        val root = readSdkConfig()
        val adSdks = root?.optJSONObject("adSdks")
        sizeConfig.loadSizes()
        configs.clear()
        for ((key, builder) in builders) {
            val networkJson = adSdks?.optJSONObject(key.first.lowerCaseName) ?: continue
            try {
                configs[key] = builder(networkJson)
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    private fun readSdkConfig(): JSONObject? {
        val data = try {
            Preferences2.getInstance()?.readStoredFile(SDK_CONFIG_FILE, SDK_CONFIG_FLAG)
        } catch (e: Exception) {
            null
        }
        if (data.isNullOrEmpty()) return null
        return try {
            JSONObject(data)
        } catch (e: JSONException) {
            ErrorLogger.log(e)
            null
        }
    }

    /** What an address in an ad's content looks like, to pick the addresses out of it. */
    fun getUrlPattern(): Pattern = URL_PATTERN

    /** The pattern a native ad's click URL must match to be kept ([GamNativeEnricher]): an address. */
    fun getClickUrlPattern(): Pattern? = URL_PATTERN

    private val sizeConfig = AdSizeConfig()

    /** The formats' default ad sizes of the SDK configuration ("ad_default_size"), read by [start]. */
    fun getSizeConfig(): AdSizeConfig = sizeConfig

    /**
     * How long a creative's abnormal-ad count holds before it starts afresh: the SDK
     * configuration's "abn_exp" (ms), a day when it names none.
     */
    /** The GAM creatives whose impressions are neither checked nor reported (SDK configuration "gam_ids"). */
    fun getGamIds(): Set<String> = AppConfigHolder.instance.sdkConfigReader.getJsonArray("gam_ids").let { ids ->
        (0 until ids.length()).map { ids.optString(it) }.toSet()
    }

    fun getExpiryDuration(): Long = AppConfigHolder.instance.sdkConfigReader.getLong("abn_exp", 86_400_000L)

    fun getConfig(adSdk: AdSdk, adFormat: AdFormat): Any? = configs[adSdk to adFormat]

    fun getAdapter(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdNetworkConfig(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdapterConfig(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdObject(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdConfigFor(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdNetwork(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdLoader(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdSdkAdapter(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdSource(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdUnit(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getAdapterStatus(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getHandler(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    fun getProvider(adSdk: AdSdk, adFormat: AdFormat): Any? = getConfig(adSdk, adFormat)

    /**
     * The router's fallback when the publisher's descriptions name no network: the mediation's
     * section of the SDK configuration ("mediations" -> the mediation's lower-case name) lists, per
     * network's lower-case name, the adapter descriptions that stand for it. Null when none does.
     */
    fun findAdSdk(fromMediation: AdSdk, adNetworkDesc: String, adFormat: AdFormat): AdSdk? {
        val mediation = AppConfigHolder.instance.sdkConfig.getMediationConfig(fromMediation) ?: return null
        return AdSdk.values().firstOrNull { adSdk ->
            val descriptions = mediation.optJSONArray(adSdk.lowerCaseName) ?: return@firstOrNull false
            (0 until descriptions.length()).any { descriptions.optString(it) == adNetworkDesc }
        }
    }

    /** True when the network's adapter is registered (its SDK is present and enabled). */
    fun isAdapterLoaded(adSdk: AdSdk, adFormat: AdFormat): Boolean =
        AdapterRegistry.instance.getAdapters().containsKey(adSdk)

    fun isAnyAdapterLoaded(): Boolean = AdapterRegistry.instance.getAdapters().isNotEmpty()

    companion object {
        private const val DEFAULT_MAX_POLLING_DURATIONS = 10
        private val URL_PATTERN: Pattern =
            Pattern.compile("(?i)\\b(?:https?://|www\\.)[\\w\\-]+(?:\\.[\\w\\-]+)+(?:[/?#][^\\s\"'<>]*)?")
        private const val SDK_CONFIG_FILE = "sdk_c.json"
        private const val SDK_CONFIG_FLAG = "ge_sdk_c_exist"

        /** The config class of each (AdSdk, AdFormat), built from the network's JSON section. */
        private val builders: Map<Pair<AdSdk, AdFormat>, (JSONObject) -> Any> = mapOf(
            (AdSdk.BID_MACHINE to AdFormat.BANNER) to { json -> BidMachineConfig(json, AdFormat.BANNER.value) },
            (AdSdk.BID_MACHINE to AdFormat.INTERSTITIAL) to { json -> BidMachineConfig(json, AdFormat.INTERSTITIAL.value) },
            (AdSdk.BID_MACHINE to AdFormat.REWARDED) to { json -> BidMachineConfig(json, AdFormat.REWARDED.value) },
            (AdSdk.UNITY to AdFormat.REWARDED) to { json -> UnityRewardedConfig(json) },
            (AdSdk.MYTARGET to AdFormat.NATIVE) to { json -> BaseAdConfig(json, AdFormat.NATIVE.value) },
            (AdSdk.MINTEGRAL to AdFormat.REWARDED) to { json -> MintegralRewardedConfig(json) },
            (AdSdk.PREBID to AdFormat.REWARDED) to { json -> PrebidAdConfig(json) },
            (AdSdk.PREBID to AdFormat.INTERSTITIAL) to { json -> InterstitialAdData(json) },
            (AdSdk.PREBID to AdFormat.BANNER) to { json -> BannerConfig5(json) },
            (AdSdk.PANGLE to AdFormat.NATIVE) to { json -> PangleAdConfig(json) },
            (AdSdk.PANGLE to AdFormat.INTERSTITIAL) to { json -> InterstitialUrlConfig(json) },
            (AdSdk.INMOBI to AdFormat.INTERSTITIAL) to { json -> AdReportConfig(json) },
            (AdSdk.INMOBI to AdFormat.REWARDED) to { json -> InMobiConfig(json, AdFormat.REWARDED.value) },
            (AdSdk.INMOBI to AdFormat.BANNER) to { json -> BannerConfig(json) },
            (AdSdk.INMOBI to AdFormat.NATIVE) to { json -> InMobiNativeConfig(json) },
            (AdSdk.MOLOCO to AdFormat.REWARDED) to { json -> AdConfigHolder(json, AdFormat.REWARDED.value) },
            (AdSdk.YANDEX to AdFormat.INTERSTITIAL) to { json -> InterstitialConfig9(json) },
            (AdSdk.YANDEX to AdFormat.BANNER) to { json -> YandexConfig(json) },
            (AdSdk.YANDEX to AdFormat.REWARDED) to { json -> YandexRewardedConfig(json) },
            (AdSdk.APPLOVIN to AdFormat.REWARDED) to { json -> RewardedAdConfig(json) },
            (AdSdk.APPLOVIN to AdFormat.BANNER) to { json -> AdNetworkConfig9(json) },
            (AdSdk.APPLOVIN to AdFormat.INTERSTITIAL) to { json -> InterstitialConfig(json) },
            (AdSdk.GAM to AdFormat.REWARDED) to { json -> RewardedConfig(json) },
            (AdSdk.GAM to AdFormat.BANNER) to { json -> GamAdConfig(json) },
            (AdSdk.GAM to AdFormat.INTERSTITIAL) to { json -> InterstitialConfig6(json) },
            (AdSdk.GAM to AdFormat.REWARDED_INTERSTITIAL) to { json -> RewardedConfig(json) },
            (AdSdk.UNITY to AdFormat.BANNER) to { json -> UnityAdConfig(json) },
            (AdSdk.VUNGLE to AdFormat.REWARDED) to { json -> VungleConfig(json, AdFormat.REWARDED.value) },
            (AdSdk.VUNGLE to AdFormat.NATIVE) to { json -> VungleConfig(json, AdFormat.NATIVE.value) },
            (AdSdk.PANGLE to AdFormat.REWARDED) to { json -> RewardedAdNetworkConfig(json) },
            (AdSdk.GAM to AdFormat.NATIVE) to { json -> GamNativeConfig(json) },
            (AdSdk.IRONSOURCE to AdFormat.BANNER) to { json -> IronSourceData(json) },
            (AdSdk.ADMOB to AdFormat.INTERSTITIAL) to { json -> InterstitialConfig6(json) },
            (AdSdk.IRONSOURCE to AdFormat.INTERSTITIAL) to { json -> MediationConfig(json) },
            (AdSdk.IRONSOURCE to AdFormat.REWARDED) to { json -> IronSourceRewardedConfig(json) },
            (AdSdk.MYTARGET to AdFormat.INTERSTITIAL) to { json -> MyTargetConfig(json) },
            (AdSdk.MYTARGET to AdFormat.REWARDED) to { json -> ExtendedAdNetworkConfig(json, AdFormat.REWARDED.value) },
            (AdSdk.MINTEGRAL to AdFormat.INTERSTITIAL) to { json -> InterstitialConfig8(json) },
            (AdSdk.FACEBOOK to AdFormat.INTERSTITIAL) to { json -> InterstitialConfig7(json) },
            (AdSdk.FACEBOOK to AdFormat.BANNER) to { json -> BannerNetworkConfig(json) },
            (AdSdk.ADCOLONY to AdFormat.REWARDED) to { json -> AdColonyConfig(json) },
            (AdSdk.PANGLE to AdFormat.BANNER) to { json -> BannerConfig3(json) },
            (AdSdk.VUNGLE to AdFormat.INTERSTITIAL) to { json -> VungleConfig(json, AdFormat.INTERSTITIAL.value) },
            (AdSdk.UNITY to AdFormat.INTERSTITIAL) to { json -> InterstitialConfig5(json) },
            (AdSdk.CHARTBOOST to AdFormat.BANNER) to { json -> ChartboostConfig(json) },
            (AdSdk.CHARTBOOST to AdFormat.INTERSTITIAL) to { json -> VastConfig(json) },
            (AdSdk.CHARTBOOST to AdFormat.REWARDED) to { json -> ChartboostRewardedConfig(json) },
            (AdSdk.BIGO_ADS to AdFormat.NATIVE) to { json -> BigoNativeConfig(json) },
            (AdSdk.BIGO_ADS to AdFormat.BANNER) to { json -> BannerMediationConfig(json) },
            (AdSdk.BIGO_ADS to AdFormat.INTERSTITIAL) to { json -> AdNetworkConfig2(json, AdFormat.INTERSTITIAL.value) },
            (AdSdk.BIGO_ADS to AdFormat.REWARDED) to { json -> AdNetworkConfig2(json, AdFormat.REWARDED.value) },
            (AdSdk.MESON to AdFormat.BANNER) to { json -> BannerConfig4(json) },
            (AdSdk.ADMOB to AdFormat.BANNER) to { json -> AdMobBannerConfig(json) },
            (AdSdk.MINTEGRAL to AdFormat.BANNER) to { json -> BannerConfig2(json) },
            (AdSdk.MYTARGET to AdFormat.BANNER) to { json -> MyTargetAdConfig(json, AdFormat.BANNER.value) },
            // AdMob's rewarded section serves its rewarded interstitials too.
            (AdSdk.ADMOB to AdFormat.REWARDED) to { json -> AdMobRewardedConfig(json) },
            (AdSdk.ADMOB to AdFormat.REWARDED_INTERSTITIAL) to { json -> AdMobRewardedConfig(json) },
            (AdSdk.VUNGLE to AdFormat.BANNER) to { json -> VungleConfig(json, AdFormat.BANNER.value) },
            (AdSdk.FYBER to AdFormat.BANNER) to { json -> FyberBannerConfig(json) },
            (AdSdk.FYBER to AdFormat.INTERSTITIAL) to { json -> FyberInterstitialConfig(json) },
            (AdSdk.FYBER to AdFormat.REWARDED) to { json -> FyberRewardedConfig(json) },
            (AdSdk.AMAZON to AdFormat.BANNER) to { json -> AmazonBannerConfig(json) },
        )

        @JvmField
        val instance = AdSdkRegistry()

        val adRegistry: AdSdkRegistry
            get() = instance

        @JvmStatic
        fun getInstance(): AdSdkRegistry = instance

        fun getRegistry(): AdSdkRegistry = instance

        fun get(adSdk: AdSdk, adFormat: AdFormat): Any? = instance.getConfig(adSdk, adFormat)

        fun adapter(adSdk: AdSdk, adFormat: AdFormat): Any? = instance.getConfig(adSdk, adFormat)
    }
}
