/*
 * Chooses, by ad format and mediation SDK, the adapter that wraps a loaded ad. resolveAdNetwork
 * sends banner, interstitial and rewarded requests to createAdForSdk, createInterstitialAd or
 * createRewardedAd. For AdSdk.GAM these builders build an AdDataProvider2 from the loaded ad and
 * let a bid matcher create the listener. For ADMOB and MAX they construct an adapter directly, but
 * only when isAdapterAllowed matches a configured adapter name. resolveNativeAdapter does the same
 * for native ads, returning an AdAdapterController, and needs a non-null InAppBidding; any other
 * SDK yields null after the no-op ignoreFormat.
 */
package p.haeg.mediation

import p.haeg.mediation.ReflectionId.*
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

internal object BidAdFactory {

    /**
     * Returns null for any format other than BANNER, INTERSTITIAL and REWARDED, and whenever the
     * per-SDK builder returns null. On success it writes the SDK that the listener reports back
     * into the session's mediatorData, using AdSdk.NONE when the listener reports none.
     */
    fun resolveAdNetwork(adFormat: AdFormat, adNetworkParams: AdSession): AdListener2? {
        val mediator = adNetworkParams.mediatorData
        return when (adFormat) {
            AdFormat.BANNER -> createAdForSdk(mediator.sdk, adNetworkParams)
            AdFormat.INTERSTITIAL -> createInterstitialAd(mediator.sdk, adNetworkParams)
            AdFormat.REWARDED -> createRewardedAd(mediator.sdk, adNetworkParams)
            else -> null
        }?.also { pair ->
            pair.getAdInfo()?.mediatorData?.setAdSdk(pair.getAdSdk() ?: AdSdk.NONE)
        }
    }

    /**
     * For GAM, the three matchers are tried in fixed order, NimbusBidMatcher, then
     * PrebidCacheAdapter, then AmazonBidMatcher. The first whose create returns non-null is then
     * asked to create the listener, so reordering the list changes which source takes precedence.
     */
    fun createAdForSdk(
        sdk: AdSdk,
        adNetworkParams: AdSession
    ): AdListener2? {
        return when (sdk) {
            AdSdk.GAM -> {
                // Built once and shared by all three matchers; building it already runs extraction
                // on the loaded ad.
                val prebidRequest = buildPrebidRequest(GAM_BANNER_JSON, adNetworkParams)
                listOf(
                    NimbusBidMatcher(adNetworkParams),
                    PrebidCacheAdapter(adNetworkParams),
                    AmazonBidMatcher(adNetworkParams)
                ).firstNotNullOfOrNull { ad ->
                    ad.create(prebidRequest)
                }?.create(adNetworkParams)
            }
            AdSdk.ADMOB -> {
                // The session's adId is the name checked against the configured adapters, so a
                // null adId rejects the adapter.
                if (isAdapterAllowed(adNetworkParams.adId, sdk, AdFormat.BANNER)) {
                    PrebidBannerAdapter2(
                        adNetworkParams, PrebidMediationRefIdParams(
                            webView = PREBID_ADMOB_BANNER_MRAID_WEBVIEW
                        )
                    )
                } else null
            }
            AdSdk.MAX -> {
                if (isAdapterAllowed(adNetworkParams.adId, sdk, AdFormat.BANNER)) {
                    // Differs from the ADMOB branch only in the webview ReflectionId passed to
                    // PrebidBannerAdapter2.
                    PrebidBannerAdapter2(
                        adNetworkParams, PrebidMediationRefIdParams(
                            webView = PREBID_MAX_BANNER_MRAID_WEBVIEW
                        )
                    )
                } else null
            }
            else -> {
                // ignoreFormat does nothing; the null returned next is the only signal that the
                // SDK is unsupported for banners.
                ignoreFormat(AdFormat.BANNER)
                null
            }
        }
    }

    /**
     * A null inAppBidding returns null before the SDK is examined. Unlike the other builders, this
     * one takes the adapter name as a separate argument instead of reading the session's adId. It
     * also builds its own AdSession from the raw ad through buildAdNetworkParams.
     */
    fun resolveNativeAdapter(
        mediatorExtraData: AdPayload2,
        ad: Any?,
        inAppBidding: InAppBidding?,
        adapterName: String?,
        nativeFormatClass: VastType?
    ): AdAdapterController? {
        inAppBidding ?: return null
        return when (mediatorExtraData.sdk) {
            AdSdk.GAM -> {
                // A result exists only when PrebidCacheAdapter.create(null) returns a
                // BidderDetails. Its type chooser then builds the in-app bid, tagged with the
                // bidder UUID; any other return type gives null.
                val prebidRequest = buildAdNetworkParams(mediatorExtraData, ad, inAppBidding)
                (PrebidCacheAdapter(prebidRequest).create(null) as? BidderDetails)?.let { bidderDetails ->
                    bidderDetails.getDetailsTypeChooser().createInAppBid(
                        ad,
                        inAppBidding,
                        mediatorExtraData,
                        nativeFormatClass,
                        bidderDetails.getBidderUUID(),
                    )
                }
            }
            AdSdk.ADMOB -> {
                if (isAdapterAllowed(adapterName, mediatorExtraData.sdk, AdFormat.NATIVE)) {
                    // The ADMOB and MAX branches build the same controller and differ only in the
                    // native UUID ReflectionId handed to PrebidCacheAdapter2.
                    AdAdapterController(
                        adCallback = PrebidAdWrapper(
                            bidding = inAppBidding,
                            dataExtractor = PrebidCacheAdapter2(
                                buildAdNetworkParams(mediatorExtraData, ad, inAppBidding),
                                PREBID_ADMOB_NATIVE_STRING_UUID
                            ),
                            mediatorExtraData = mediatorExtraData,
                            nativeFormatClass = nativeFormatClass
                        ),
                        jsonParser = NativeAdJsonExtractor()
                    )
                } else null
            }
            AdSdk.MAX -> {
                if (isAdapterAllowed(adapterName, mediatorExtraData.sdk, AdFormat.NATIVE)) {
                    AdAdapterController(
                        adCallback = PrebidAdWrapper(
                            bidding = inAppBidding,
                            dataExtractor = PrebidCacheAdapter2(
                                buildAdNetworkParams(mediatorExtraData, ad, inAppBidding),
                                PREBID_MAX_NATIVE_STRING_UUID,
                            ),
                            mediatorExtraData = mediatorExtraData,
                            nativeFormatClass = nativeFormatClass
                        ),
                        jsonParser = NativeAdJsonExtractor()
                    )
                } else null
            }
            else -> {
                ignoreFormat(AdFormat.NATIVE)
                null
            }
        }
    }

    /**
     * Each call creates a new AdSession with its own AdEventsBridge and an EventBus on the IO
     * scope, so sessions built here share no event objects.
     */
    fun buildAdNetworkParams(
        mediatorExtraData: AdPayload2,
        ad: Any?,
        inAppBidding: InAppBidding?
    ): AdSession {
        return AdSession(
            AdEventsBridge(),
            mediatorExtraData,
            ad,
            eventBus = EventBus(scope = AdScopes.getIoScope()),
            inAppBidding = inAppBidding
        )
    }

    /**
     * Returns true only when adapterName contains, as a substring, at least one adapter name from
     * the AdNetworkConfig7 registered for this SDK and format. A null name, an absent provider, a
     * provider of another type, or a missing or empty adapter list all give false. For example,
     * the name "x.PrebidAdapter" with adapters ["Prebid"] is allowed.
     */
    fun isAdapterAllowed(
        adapterName: String?,
        mediationSdk: AdSdk,
        adFormat: AdFormat,
    ): Boolean {
        return adapterName?.let {
            (AdSdkRegistry.getInstance()
                .getProvider(
                    mediationSdk,
                    adFormat
                ) as? AdNetworkConfig7)?.getConfigProvider()?.adapters?.any { adapter ->
                    it.contains(adapter)
                }
        } ?: false
    }

    /**
     * The config provider is always looked up under AdSdk.GAM with the session's format, whatever
     * the session's own SDK is. That SDK is passed separately, and a missing or
     * non-AdNetworkConfig7 provider is passed as null.
     */
    fun buildPrebidRequest(
        refId: ReflectionId, adNetworkParams: AdSession
    ): AdDataProvider2 {
        val format = adNetworkParams.mediatorData.format
        return AdDataProvider2(
            AdSdkRegistry.getInstance().getProvider(
                AdSdk.GAM, format
            ) as? AdNetworkConfig7,
            adNetworkParams.mediatorData.sdk,
            format,
            refId
        ).also {
            // Extraction runs eagerly, before the provider is returned, and receives a
            // WeakReference to the loaded ad rather than the ad itself.
            it.extractData(WeakReference<Any>(adNetworkParams.loadedAd))
        }
    }

    /**
     * Unlike banners, GAM here tries only PrebidCacheAdapter. ADMOB and MAX both go through a new
     * AdNetworkAdapterFactory with the same session once the adapter check passes.
     */
    fun createInterstitialAd(
        sdk: AdSdk,
        adNetworkParams: AdSession,
    ): AdListener2? {
        return when (sdk) {
            AdSdk.GAM -> {
                val prebidRequest = buildPrebidRequest(GAM_INTERSTITIAL_JSON, adNetworkParams)
                PrebidCacheAdapter(adNetworkParams).create(prebidRequest)?.create(adNetworkParams)
            }
            AdSdk.ADMOB -> {
                if (isAdapterAllowed(
                        adNetworkParams.adId, sdk, AdFormat.INTERSTITIAL
                    )
                ) {
                    AdNetworkAdapterFactory().createAdapter(adNetworkParams)
                } else null
            }
            AdSdk.MAX -> {
                if (isAdapterAllowed(
                        adNetworkParams.adId, sdk, AdFormat.INTERSTITIAL
                    )
                ) {
                    AdNetworkAdapterFactory().createAdapter(adNetworkParams)
                } else null
            }
            else -> {
                ignoreFormat(AdFormat.INTERSTITIAL)
                null
            }
        }
    }

    /**
     * Each of ADMOB and MAX supplies its own three ReflectionIds, for a webview, an Android dialog
     * and an ExoPlayer, to PrebidRewardedAdapter3. The GAM branch matches the interstitial path
     * apart from its JSON id.
     */
    fun createRewardedAd(
        sdk: AdSdk,
        adNetworkParams: AdSession,
    ): AdListener2? {
        return when (sdk) {
            AdSdk.GAM -> {
                val prebidRequest = buildPrebidRequest(GAM_REWARDED_JSON, adNetworkParams)
                PrebidCacheAdapter(adNetworkParams).create(prebidRequest)?.create(adNetworkParams)
            }
            AdSdk.ADMOB -> {
                if (isAdapterAllowed(adNetworkParams.adId, sdk, AdFormat.REWARDED)) {
                    PrebidRewardedAdapter3(
                        adNetworkParams, PrebidMediationRefIdParams(
                            webView = PREBID_ADMOB_REWARDED_VAST_WEBVIEW,
                            androidDialog = PREBID_ADMOB_REWARDED_VAST_DIALOG,
                            exoPlayer = PREBID_ADMOB_REWARDED_VAST_EXOPLAYER
                        )
                    )
                } else null
            }
            AdSdk.MAX -> {
                if (isAdapterAllowed(adNetworkParams.adId, sdk, AdFormat.REWARDED)) {
                    PrebidRewardedAdapter3(
                        adNetworkParams, PrebidMediationRefIdParams(
                            webView = PREBID_MAX_REWARDED_VAST_WEBVIEW,
                            androidDialog = PREBID_MAX_REWARDED_VAST_DIALOG,
                            exoPlayer = PREBID_MAX_REWARDED_VAST_EXOPLAYER
                        )
                    )
                } else null
            }
            else -> {
                ignoreFormat(AdFormat.REWARDED)
                null
            }
        }
    }

    // Unsupported formats are silently ignored
    fun ignoreFormat(adFormat: AdFormat) {
    }

}
