/*
 * Wraps a Prebid RewardedAdUnit so the app's listener receives its events while ad-quality
 * handlers observe them. The object handed out as the ad is an internal listener that relays every
 * callback to the client listener. On load, a unit that Prebid can display itself goes through
 * onPrebidLoaded, which resolves a handler into adController. Otherwise the GAM RewardedAd inside
 * the unit is found by reflection and given to a RewardedAdWrapper, and GAM load and full-screen
 * callbacks are turned back into Prebid listener calls on the original unit. Field names for that
 * reflection come from prebidAdapter, which is looked up at construction and again on each load.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.mediators.gam.rewarded.AHGamRewardedAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.RewardedAdUnit
import org.prebid.mobile.api.rendering.listeners.RewardedAdUnitListener
import org.prebid.mobile.rendering.bidding.interfaces.RewardedEventHandler

/**
 * A Prebid adapter specifically designed to support the GAM SDK.
 */
class PrebidRewardedAdapter(private val mediationParams: MediationParams) :
    BaseAdWrapper<RewardedAdUnit>(mediationParams) {

    /**
     * clientListener is the app's listener, or null if the supplied one is not a
     * RewardedAdUnitListener. internalListener is what createAdObject returns.
     */
    private var clientListener: RewardedAdUnitListener? = null
    private var internalListener: RewardedAdUnitListener? = null

    /**
     * Supplies the reflection field names eventConfig.md and adConfig.md. It is null when the
     * registry entry is not a PrebidAdConfig.
     */
    private var prebidAdapter: PrebidAdConfig? =
        AdSdkRegistry.adapter(AdSdk.PREBID, AdFormat.REWARDED) as? PrebidAdConfig

    init {
        clientListener = mediationParams.adListener as? RewardedAdUnitListener
        createInternalListener()
        reinitialize()
    }

    override fun load() {
        super.load()
        // Re-reads the registry after the base load, so the latest registered Prebid config is
        // used.
        loadPrebidAdapter()
    }

    override fun requestAd() {
        // no action needed
    }

    override fun prepareAd() {
    }

    /**
     * Creates an {@link AdPayload2} for the Prebid SDK from the provided ad unit,
     * including the GAM ad unit id of its event handler.
     */
    fun createExtraData(view: RewardedAdUnit, creativeId: String?, excludedData: Any?): AdPayload2 {
        // Finds the RewardedEventHandler inside the unit and reads its GAM ad unit id. Any null
        // along the way leaves the id null. creativeId and excludedData are not used.
        val md = prebidAdapter?.eventConfig?.md
        val eventListener = ReflectionHelper.findSimple(RewardedEventHandler::class.java, view, md)
        val gamAdUnitId = eventListener?.let { AdFieldReader.getGamAdUnitId(it) }

        return AdPayload2(AdSdk.PREBID, view, AdFormat.REWARDED, gamAdUnitId)
    }

    override fun clearResources() {
        // no action needed
    }

    /**
     * The internal listener is the ad object, so every Prebid callback passes through it before
     * reaching the client.
     */
    override fun createAdObject() =
        internalListener

    private fun createInternalListener() {
        internalListener = object : RewardedAdUnitListener {
            override fun onAdDisplayed(p0: RewardedAdUnit?) {
                // adLoader is disposed on display and reinitialized on each load.
                adLoader.dispose()
                adController?.onAdDisplayed(p0)
                clientListener?.onAdDisplayed(p0)
            }

            override fun onAdFailed(p0: RewardedAdUnit?, p1: AdException?) {
                clientListener?.onAdFailed(p0, p1)
            }

            override fun onAdLoaded(p0: RewardedAdUnit?) {
                adLoader.reinitialize()
                // A null unit only reinitializes the loader; the client is not told of the load.
                p0?.let {
                    if (AdFieldReader.isReadyToDisplayPrebid(p0)) {
                        // onPrebidLoaded catches its own exceptions, so the client's onAdLoaded
                        // below still runs if handler setup fails.
                        onPrebidLoaded(p0)
                        clientListener?.onAdLoaded(p0)
                    } else {
                        // Otherwise the ad is shown through GAM
                        val adMd = prebidAdapter?.adConfig?.md
                        // May be null when the field is not found or no md is configured. In that
                        // case createLoadCallback installs no full-screen callback and the wrapper
                        // receives null.
                        val adFromPrebid = ReflectionHelper.findSimple(RewardedAd::class.java, p0, adMd)
                        val loadCallback = createLoadCallback(p0, adFromPrebid)

                        // A copy of the params with a fresh AHGamRewardedAd and the GAM load
                        // callback as listener. The wrapper is not stored, and the client hears of
                        // the load only through that callback.
                        RewardedAdWrapper(
                            mediationParams.copy(adObject = AHGamRewardedAd(), adListener = loadCallback)
                        ).let { rewardedAdWrapper ->
                            rewardedAdWrapper.onDataReady(adFromPrebid)
                        }
                    }
                }
            }

            override fun onAdClicked(p0: RewardedAdUnit?) {
                adController?.onAdClicked()
                clientListener?.onAdClicked(p0)
            }

            override fun onAdClosed(p0: RewardedAdUnit?) {
                // The handler is told of the close and then stopped, before the client is
                // notified.
                adController?.onAdClosed()
                adController?.onStop()
                clientListener?.onAdClosed(p0)
            }

            override fun onUserEarnedReward(p0: RewardedAdUnit?) {
                // The reward is only relayed; no handler is involved.
                clientListener?.onUserEarnedReward(p0)
            }

            private fun createLoadCallback(
                prebidAd: RewardedAdUnit,
                gamAd: RewardedAd?
            ): RewardedAdLoadCallback {

                // Maps GAM full-screen events to Prebid listener calls on the original unit. Show
                // failures are wrapped in an AdException carrying GAM's message, and impressions
                // are dropped.
                gamAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        clientListener?.onAdClosed(prebidAd)
                    }

                    override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                        clientListener?.onAdFailed(
                            prebidAd,
                            AdException("SDK internal error", p0.message)
                        )
                    }

                    override fun onAdShowedFullScreenContent() {
                        clientListener?.onAdDisplayed(prebidAd)
                    }

                    override fun onAdImpression() {
                        // no action needed
                    }

                    override fun onAdClicked() {
                        clientListener?.onAdClicked(prebidAd)
                    }
                }

                // A successful GAM load is reported as a Prebid load of prebidAd. A failed load is
                // reported as a Prebid failure.
                return object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(p0: RewardedAd) {
                        clientListener?.onAdLoaded(prebidAd)
                    }

                    override fun onAdFailedToLoad(p0: LoadAdError) {
                        clientListener?.onAdFailed(
                            prebidAd,
                            AdException("SDK internal error", p0.message)
                        )
                    }
                }
            }

            private fun onPrebidLoaded(p0: RewardedAdUnit) {
                try {
                    val extraData = createExtraData(p0, null, null)
                    // adSdk is set to PREBID explicitly on the payload before routing.
                    extraData.adSdk = AdSdk.PREBID
                    // Stores the resolved holder in adNetworkHandler and its handler in
                    // adController, then reports the load with the holder's ad object. If no
                    // holder resolves, adController keeps its previous value.
                    adNetworkHandler = AdNetworkRouter.resolveAdNetwork(
                        createAdInstance(
                            p0,
                            extraData,
                            "PrebidRewardedAdapter"
                        )
                    )?.also {
                        adController = it.getAdInstance()
                        adController?.onAdLoaded(it.getAdObject())
                    }
                } catch (ex: Exception) {
                    // Failures are logged rather than thrown, so the load callback carries on.
                    ErrorLogger.log(ex)
                }
            }
        }
    }

    private fun loadPrebidAdapter() {
        // Replaces the config with null when the registry entry is not a PrebidAdConfig.
        AdSdkRegistry.adapter(AdSdk.PREBID, AdFormat.REWARDED).let {
            prebidAdapter = it as? PrebidAdConfig
        }
    }
}
