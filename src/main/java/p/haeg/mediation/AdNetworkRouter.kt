/*
 * Picks which ad SDK produced an ad and builds the matching adapter object for it.
 * resolveAdNetwork is the entry point. When the extra data carries no SDK, resolveSdk derives one
 * from the mediation SDK, the configured ad network descriptions and the adapter registry, and the
 * result is written back into the params. createAdNetworkByFormat then dispatches on ad format to
 * a per-format factory, and each of those switches on the SDK. The lookups read the shared
 * AppHarbrManager configuration, so the same params can resolve differently before and after that
 * configuration loads, and a null at any stage means no adapter is built.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeCustomFormatAd

object AdNetworkRouter {

    // The verifiers name the router "instance".
    @JvmField val instance: AdNetworkRouter = this

    /**
     * Returns null without building anything when no SDK can be resolved or the resolved value is
     * NONE. Otherwise the resolved SDK is stored on the params before dispatch, because every
     * factory below switches on mediatorExtraData.adSdk instead of taking the SDK as an argument.
     */
    fun resolveAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkBase? {
        val sdkToLoad: AdSdk? =
            if (adNetworkParams.mediatorExtraData.adSdk == AdSdk.NONE) {
                val extraData = adNetworkParams.mediatorExtraData
                resolveSdk(
                    fromMediation = extraData.mediationSdk,
                    adUnitId = extraData.adUnitId,
                    isBidding = extraData.isBidding,
                    adNetworkDesc = adNetworkParams.adId,
                    extraData.adFormat
                )
            } else {
                adNetworkParams.mediatorExtraData.adSdk
            }

        if (sdkToLoad == null || sdkToLoad == AdSdk.NONE) {
            return null
        }

        adNetworkParams.mediatorExtraData.adSdk = sdkToLoad
        return createAdNetworkByFormat(adNetworkParams)

    }

    fun isAllowedForFormat(adSdk: AdSdk, adFormat: AdFormat): Boolean {
        if (AppHarbrManager.instance.sdkConfiguration != null) {
            if (!isSdkEnabled(adSdk) || isFormatSupported(adSdk, adFormat)) {
                return false
            }
        }
        return true
    }

    /**
     * The enabled list is null whenever no configuration has been loaded, and that null is passed
     * to AppUtils.isSdkAllowed unchanged.
     */
    fun isSdkEnabled(adSdk: AdSdk): Boolean {
        val sdkConfig = AppHarbrManager.instance.sdkConfiguration
        return AppUtils.isSdkAllowed(sdkConfig?.enabledAdSdks, adSdk)
    }

    /**
     * Works in three stages. An idle manager yields null at once. Then a candidate is chosen:
     * bidding trusts the mediation SDK, otherwise the configured descriptions are tried before the
     * registry. Finally the candidate is kept only if an adapter for it and the format is loaded.
     * Example: a non-bidding ad whose description matches neither a configured entry nor a
     * registry entry becomes NONE, is reported as unsupported, and the method returns null.
     */
    fun resolveSdk(
        fromMediation: AdSdk,
        adUnitId: String,
        isBidding: Boolean,
        adNetworkDesc: String,
        adFormat: AdFormat,
    ): AdSdk? {
        // While the manager reports idle, nothing is resolved and nothing is reported.
        val isIdle = AppHarbrManager.instance.isIdle()
        if (isIdle) return null

        // For bidding ads the mediation SDK itself is the provider, so neither the description
        // lookup nor the format permission check runs.
        val resolvedAdProviderSdk: AdSdk = if (isBidding) {
            fromMediation
        } else {
            var adSdk = findMediationSdk(fromMediation, adNetworkDesc, adFormat)
            if (adSdk == null) {
                // The registry is consulted only when the configuration gave no answer. A registry
                // hit must also pass isAllowedForFormat, whereas a configuration hit is used
                // without that check.
                adSdk = AdSdkRegistry.getInstance().findAdSdk(fromMediation, adNetworkDesc, adFormat)
                if (adSdk != null && !isAllowedForFormat(adSdk, adFormat)) {
                    adSdk = null
                }
            }
            if (adSdk == null) {
                // Null is folded into NONE so that the single check below handles every non-match
                // and reports it.
                adSdk = AdSdk.NONE
            }
            adSdk
        }

        if (resolvedAdProviderSdk == AdSdk.NONE) {
            reportUnsupportedAdNetwork(fromMediation, adUnitId, adNetworkDesc, adFormat)
            return null
        }

        // A known SDK still yields null when the registry has no adapter loaded for it and this
        // format, and this case is not reported.
        return if (AdSdkRegistry.getInstance().isAdapterLoaded(resolvedAdProviderSdk, adFormat)) {
            resolvedAdProviderSdk
        } else {
            // in this case we know no adapter was loaded for that kind of ad provider configured
            null
        }

    }

    /**
     * Looks up which SDK the configuration assigns to an ad network description for a format.
     * Returns null when there is no configuration, no descriptions map, or no match.
     */
    fun findMediationSdk(
        fromMediationSdk: AdSdk,
        adNetworkAdapterDesc: String,
        adFormat: AdFormat,
    ): AdSdk? {
        val configuration =
            AppHarbrManager.instance.sdkConfiguration ?: return null

        // adNetworkDescriptions maps each SDK to a map from ad format to a list of description
        // strings.
        val priorityMap = configuration.adNetworkDescriptions ?: return null

        // make sure only our formats
        val filteredByFormat = priorityMap.filterValues {
            it.containsKey(adFormat)
        }

        // make sure only our adNetwork
        val filteredByAdNetwork = filteredByFormat.filterValues {
            // Matching is exact list membership. The == true comparison also drops entries whose
            // value for this format is null.
            it[adFormat]?.contains(adNetworkAdapterDesc) == true
        }

        // get first entry
        val activeAdSdkEntry =
            filteredByAdNetwork.entries.firstOrNull() ?: return null

        // ADMOB and GAM are treated as interchangeable: when both the mediation SDK and the
        // matched entry are Google SDKs, the mediation SDK is kept. Example: mediation GAM
        // matching an ADMOB entry resolves to GAM, while mediation GAM matching an APPLOVIN entry
        // resolves to APPLOVIN. Among several matches, the first in the map's iteration order
        // wins.
        return if (isGoogleSdk(fromMediationSdk) && isGoogleSdk(activeAdSdkEntry.key)) {
            fromMediationSdk
        } else {
            activeAdSdkEntry.key
        }

    }

    fun isGoogleSdk(adSdk: AdSdk): Boolean {
        return adSdk == AdSdk.ADMOB || adSdk == AdSdk.GAM
    }

    /**
     * True only when the descriptions map has an entry for this SDK that has the format as a key.
     * A missing configuration or descriptions map gives false.
     */
    fun isFormatSupported(adSdk: AdSdk, adFormat: AdFormat): Boolean {
        val configuration =
            AppHarbrManager.instance.sdkConfiguration ?: return false

        val priorityMap = configuration.adNetworkDescriptions ?: return false

        // This copy holds at most one entry, because map keys are unique.
        val filteredBySdk = mutableMapOf<AdSdk, Map<AdFormat, List<String>>>()
        priorityMap.entries.forEach { entry ->
            if (entry.key == adSdk) {
                filteredBySdk[entry.key] = entry.value
            }
        }

        if (filteredBySdk.values.isNotEmpty()) {
            return filteredBySdk.values.any {
                it.containsKey(adFormat)
            }
        }
        return false
    }

    /**
     * Logs an AD_NETWORK_NOT_SUPPORTED event with the description, the manager's initialization
     * flag and whether any adapter is loaded. The report therefore shows whether the miss happened
     * before setup finished.
     */
    fun reportUnsupportedAdNetwork(
        fromMediation: AdSdk,
        adUnitId: String,
        adNetworkDesc: String,
        adFormat: AdFormat,
    ) {
        val errorType = ErrorType.AD_NETWORK_NOT_SUPPORTED
        val msg =
            "Do not support Ad Network with this description: $adNetworkDesc" +
                    "\n Is Initialization Done: ${AppHarbrManager.instance.initialized.get()}" +
                    "\n Adapter Loaded? ${AdSdkRegistry.getInstance().isAnyAdapterLoaded()}"

        // The config carries the ad unit, the mediation SDK and the format, and its second
        // constructor argument is left null.
        val config = AdConfig(adUnitId, null).apply {
            setMediationSdk(fromMediation)
            setAdFormat(adFormat)
        }
        AdEventReporter.logEvent(
            errorType,
            msg,
            config
        )
    }

    /**
     * For custom adapters the custom resolver is tried first, and its result is wrapped in
     * AdNetworkHolder. If it returns null, control falls through to the per-SDK switch. Some
     * branches wrap their adapter in AdNetworkHolder and others return it directly, and any SDK
     * without a branch yields null.
     */
    fun createBannerAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkBase? {

        if (adNetworkParams.isCustomAdapter) {
            CustomAdNetworkResolver.resolveAdNetwork(
                AdFormat.BANNER,
                adNetworkParams
            )?.let {
                return AdNetworkHolder(
                    it,
                )
            }
        }

        return when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.ADCOLONY -> {
                AdNetworkHolder(
                    AdColonyBannerAdapter(adNetworkParams),
                )
            }

            AdSdk.ADMOB -> {
                AdNetworkHolder(
                    AdMobBannerVerifier(adNetworkParams),
                )
            }

            AdSdk.APPLOVIN -> {
                MaxBannerAdapter(adNetworkParams)
            }

            AdSdk.CHARTBOOST -> {
                ChartboostBannerAdapter2(adNetworkParams)
            }

            AdSdk.FACEBOOK -> {
                FacebookBannerAdapter(adNetworkParams)
            }

            AdSdk.FYBER -> {
                GamBannerAdapter(adNetworkParams)
            }

            AdSdk.GAM -> {
                AdNetworkHolder(
                    GamBannerAdapter2(adNetworkParams),
                )
            }

            AdSdk.IRONSOURCE -> {
                AdNetworkHolder(
                    IronSourceBannerVerifier(adNetworkParams),
                )
            }

            AdSdk.INMOBI -> {
                AdNetworkHolder(
                    InMobiBannerAdapter(adNetworkParams),
                )
            }

            AdSdk.MESON -> {
                AdNetworkHolder(
                    MesonBannerAd(adNetworkParams),
                )
            }

            AdSdk.MINTEGRAL -> {
                AdNetworkHolder(
                    MintegralBannerAdapter(adNetworkParams),
                )
            }

            // PREBID is built through a factory call instead of a constructor, and the factory's
            // result is wrapped.
            AdSdk.PREBID -> {
                AdNetworkHolder(
                    AdNetworkFactory().createAdNetwork(adNetworkParams),
                )
            }

            AdSdk.UNITY -> {
                AdNetworkHolder(
                    UnityBannerVerifier(adNetworkParams)
                )
            }

            AdSdk.VUNGLE -> {
                BannerAdContext(adNetworkParams)
            }

            AdSdk.PANGLE -> {
                PangleBannerAdapter5(adNetworkParams)
            }

            AdSdk.BIGO_ADS -> {
                BigoBannerAdapter(adNetworkParams)
            }

            AdSdk.YANDEX -> {
                YandexBannerAdapter4(adNetworkParams)
            }

            AdSdk.MYTARGET -> {
                MyTargetBannerAdapter(adNetworkParams)
            }

            AdSdk.BID_MACHINE -> {
                BannerAdapter2(adNetworkParams)
            }

            else -> {
                null
            }
        }


    }

    /**
     * Builds the native adapter for ADMOB and GAM, choosing reflection ids from the runtime type
     * of the ad object. A NativeAd and a NativeCustomFormatAd each get their own JSON id. Anything
     * else, including a null ad object, gets ADMOB_GAM_UNIFIED_NATIVE_JSON_2. The object and
     * custom-object ids are the same in all three cases.
     */
    fun createNativeAdWrapper(
        adNetworkParams: AdNetworkParams
    ): AdNetworkBase {
        val adObject = adNetworkParams.adObject
        var controller: GamAdData
        // Inside with, this is the mediator extra data, so both the SDK and the extra data given
        // to GamAdData come from it.
        with(adNetworkParams.mediatorExtraData) {

            controller = when (adObject) {
                is NativeAd -> GamAdData(
                    this.adSdk,
                    this,
                    NativeAdReflectionIds(
                        AdViewType.ADMOB_GAM_UNIFIED_NATIVE_JSON,
                        AdViewType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT,
                        AdViewType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT
                    )
                )

                is NativeCustomFormatAd -> GamAdData(
                    this.adSdk,
                    this,
                    NativeAdReflectionIds(
                        AdViewType.ADMOB_GAM_UNIFIED_CUSTOM_FORMAT_NATIVE_JSON,
                        AdViewType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT,
                        AdViewType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT
                    )
                )

                else -> {
                    GamAdData(
                        this.adSdk,
                        this,
                        NativeAdReflectionIds(
                            AdViewType.ADMOB_GAM_UNIFIED_NATIVE_JSON_2,
                            AdViewType.ADMOB_GAM_UNIFIED_NATIVE_OBJECT,
                            AdViewType.ADMOB_GAM_UNIFIED_NATIVE_CUSTOM_OBJECT
                        )
                    )
                }
            }
        }

        // The chosen data is paired with NativeAdJsonExtractor in an AdAdapterController, the same
        // controller shape the APPLOVIN, FACEBOOK and MINTEGRAL native branches use.
        return NativeAdNetworkAdapter2(
            adNetworkParams = adNetworkParams,
            adHandle = AdAdapterController(NativeAdJsonExtractor(), controller)
        )
    }

    /**
     * Follows the same order as the banner factory: the custom resolver first, wrapped on success,
     * then a switch on the SDK that returns null for SDKs without a branch.
     */
    fun createInterstitialAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkBase? {
        if (adNetworkParams.isCustomAdapter) {
            CustomAdNetworkResolver.resolveAdNetwork(
                AdFormat.INTERSTITIAL,
                adNetworkParams
            )?.let {
                return AdNetworkHolder(
                    it,
                )
            }
        }
        return when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.ADCOLONY -> {
                AdNetworkHolder(
                    AdColonyInterstitialHandler(adNetworkParams),
                )
            }

            AdSdk.ADMOB -> {
                AdMobInterstitialRetriever(adNetworkParams)
            }

            AdSdk.APPLOVIN -> {
                AppLovinInterstitialProvider(adNetworkParams)
            }

            AdSdk.CHARTBOOST -> {
                ChartboostInterstitialAdapter(adNetworkParams)
            }


            AdSdk.FACEBOOK -> {
                FacebookInterstitialAdapter(adNetworkParams)
            }

            AdSdk.FYBER -> {
                AdNetworkHolder(
                    InterstitialAdFactory().createAd(adNetworkParams),
                )
            }

            AdSdk.GAM -> {
                InterstitialAdObjectProvider(adNetworkParams)
            }

            AdSdk.IRONSOURCE -> {
                AdNetworkHolder(
                    IronSourceInterstitialAdapter(adNetworkParams),
                )
            }

            AdSdk.INMOBI -> {
                InMobiInterstitialAdapter(adNetworkParams)
            }

            AdSdk.MINTEGRAL -> {
                MintegralInterstitialRetriever(adNetworkParams)
            }

            AdSdk.PREBID -> {
                AdNetworkHolder(
                    AdapterFactory().createAdapter(adNetworkParams),
                )
            }

            AdSdk.UNITY -> {
                AdNetworkHolder(
                    UnityInterstitialVerifier(adNetworkParams),
                )
            }

            AdSdk.VUNGLE -> {
                AdObjectProvider(adNetworkParams)
            }

            AdSdk.PANGLE -> {
                PangleInterstitialRetriever(adNetworkParams)
            }

            AdSdk.BIGO_ADS -> {
                BigoInterstitialAdapter(adNetworkParams)
            }

            AdSdk.YANDEX -> {
                YandexInterstitialFactory(adNetworkParams)
            }

            AdSdk.MYTARGET -> {
                MyTargetInterstitialAdapter5(adNetworkParams)
            }

            AdSdk.BID_MACHINE -> {
                InterstitialAdapter(adNetworkParams)
            }

            else -> {
                null
            }
        }
    }

    /**
     * Custom adapters come from findNativeAdComponent and, unlike the other formats, are wrapped
     * in NativeAdNetworkAdapter2 instead of AdNetworkHolder. A null result falls through to the
     * SDK switch.
     */
    fun createNativeAdNetwork(
        adNetworkParams: AdNetworkParams
    ): AdNetworkBase? {
        if (adNetworkParams.isCustomAdapter) {
            findNativeAdComponent(adNetworkParams)?.let {
                return NativeAdNetworkAdapter2(
                    adNetworkParams = adNetworkParams,
                    adHandle = it
                )
            }
        }

        val adObject = adNetworkParams.adObject
        val config = adNetworkParams.mediatorExtraData

        return when (config.adSdk) {
            // ADMOB and GAM share one builder, which picks its reflection ids from the ad object's
            // type.
            AdSdk.ADMOB, AdSdk.GAM -> {
                createNativeAdWrapper(adNetworkParams)
            }

            AdSdk.APPLOVIN -> {
                // A null ad object gives the controller a null data source instead of failing
                // here.
                val adv =
                    if (adObject != null) ApplovinNativeAd(adObject, config) else null
                NativeAdNetworkAdapter2(
                    adNetworkParams = adNetworkParams,
                    adHandle = AdAdapterController(
                        MaxAdJsonMapper(),
                        adv
                    )
                )
            }

            AdSdk.FACEBOOK -> {
                NativeAdNetworkAdapter2(
                    adNetworkParams = adNetworkParams,
                    adHandle = AdAdapterController(
                        FacebookNativeAdJsonMapper(),
                        FacebookNativeAd(config)
                    )
                )
            }

            AdSdk.INMOBI -> {
                NativeAdObjectProvider(adNetworkParams)
            }

            AdSdk.MINTEGRAL -> {
                NativeAdNetworkAdapter2(
                    adNetworkParams,
                    AdAdapterController(AdDataParser(), NativeAdHolder(adObject, config))
                )
            }

            AdSdk.VUNGLE -> {
                NativeAdNetworkAdapter(adNetworkParams)
            }

            AdSdk.BIGO_ADS -> {
                BigoNativeAdapter(adNetworkParams)
            }

            AdSdk.MYTARGET -> {
                TargetNativeAdapter(adNetworkParams)
            }

            AdSdk.BID_MACHINE -> {
                NativeAdAdapter(adNetworkParams)
            }

            else -> {
                null
            }
        }
    }

    // find components
    fun findNativeAdComponent(
        adNetworkParams: AdNetworkParams
    ): AdAdapterController? {
        // Forwards the extra data, ad object, bidding data and ad id together with
        // VastType.NATIVE_AD. A null return means the custom resolver had no native adapter.
        return CustomAdNetworkResolver.resolveNativeAdapter(
            adNetworkParams.mediatorExtraData,
            adNetworkParams.adObject,
            adNetworkParams.inAppBidding,
            adNetworkParams.adId,
            VastType.NATIVE_AD
        )
    }

    /**
     * Follows the banner pattern. MOLOCO has a branch only in this factory.
     */
    fun createRewardedAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkBase? {

        if (adNetworkParams.isCustomAdapter) {
            CustomAdNetworkResolver.resolveAdNetwork(
                AdFormat.REWARDED,
                adNetworkParams
            )?.let {
                return AdNetworkHolder(
                    it,
                )
            }
        }
        return when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.ADCOLONY -> {
                AdNetworkHolder(
                    AdColonyRewardedAdapter2(adNetworkParams),
                )
            }

            AdSdk.ADMOB -> {
                RewardedObjectProvider2(adNetworkParams)
            }

            AdSdk.APPLOVIN -> {
                AppLovinAdapter(adNetworkParams)
            }

            AdSdk.CHARTBOOST -> {
                ChartboostRewardedAdapter(adNetworkParams)
            }

            AdSdk.FACEBOOK -> {
                FacebookRewardedNetwork(adNetworkParams)
            }

            AdSdk.FYBER -> {
                AdNetworkHolder(
                    FyberRewardedAdNetworkFactory().createAdNetwork(adNetworkParams),
                )
            }

            AdSdk.GAM -> {
                RewardedObjectProvider(adNetworkParams)
            }

            AdSdk.IRONSOURCE -> {
                AdNetworkHolder(
                    IronSourceRewardedVerifier(adNetworkParams),
                )
            }

            AdSdk.INMOBI -> {
                InMobiRewardedAdapter(adNetworkParams)
            }

            AdSdk.MINTEGRAL -> {
                RewardedAdapter2(adNetworkParams)
            }

            AdSdk.PREBID -> {
                AdNetworkHolder(
                    PrebidRewardedAdapter2(adNetworkParams),
                )
            }

            AdSdk.UNITY -> {
                AdNetworkHolder(
                    UnityRewardedAdapter(adNetworkParams),
                )
            }

            AdSdk.VUNGLE -> {
                RewardedAdFactory2(adNetworkParams)
            }

            AdSdk.PANGLE -> {
                PangleRewardedAdapter3(adNetworkParams)
            }

            AdSdk.BIGO_ADS -> {
                BigoRewardedAdapter(adNetworkParams)
            }

            AdSdk.YANDEX -> {
                YandexRewardedAdapter(adNetworkParams)
            }

            AdSdk.MYTARGET -> {
                MyTargetRewardedAdapter(adNetworkParams)
            }

            AdSdk.BID_MACHINE -> {
                RewardedAdapter(adNetworkParams)
            }

            AdSdk.MOLOCO -> {
                MolocoRewardedAdapter2(adNetworkParams)
            }

            else -> {
                null
            }
        }


    }

    /**
     * Only ADMOB and GAM are handled for rewarded interstitials, and custom adapters are not
     * consulted for this format.
     */
    fun createRewardedInterstitialAdNetwork(adNetworkParams: AdNetworkParams): AdNetworkBase? {
        return when (adNetworkParams.mediatorExtraData.adSdk) {
            AdSdk.ADMOB -> {
                AdNetworkHolder(
                    AdMobRewardedInterstitialAdapter(adNetworkParams),
                )
            }

            AdSdk.GAM -> {
                AdNetworkHolder(
                    GamRewardedInterstitialAdapter(adNetworkParams),
                )
            }

            else -> {
                null
            }
        }
    }

    /**
     * Dispatches on the format stored in the extra data, and formats without a factory give null.
     * The try catches any Throwable thrown while constructing an adapter, logs it and returns
     * null, so a failing adapter constructor never propagates to resolveAdNetwork's caller.
     */
    fun createAdNetworkByFormat(
        adNetworkParams: AdNetworkParams
    ): AdNetworkBase? {
        return try {
            when (adNetworkParams.mediatorExtraData.adFormat) {
                AdFormat.BANNER -> {
                    createBannerAdNetwork(adNetworkParams)
                }

                AdFormat.INTERSTITIAL -> {
                    createInterstitialAdNetwork(adNetworkParams)
                }

                AdFormat.REWARDED -> {
                    createRewardedAdNetwork(adNetworkParams)
                }

                AdFormat.REWARDED_INTERSTITIAL -> {
                    createRewardedInterstitialAdNetwork(adNetworkParams)
                }

                AdFormat.NATIVE -> {
                    createNativeAdNetwork(adNetworkParams)
                }

                else -> {
                    null
                }
            }
        } catch (th: Throwable) {
            ErrorLogger.logException(th)
            null
        }

    }
}
