package p.haeg.mediation

import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adapter for handling Prebid Native Banner ads.
 * This class is responsible for managing the rendering and lifecycle of Prebid Native Banner adds.
 *
 * @constructor Initializes the Prebid Native Banner adapter with the given network parameters.
 *
 * @param adSession The parameters associated with the ad network.
 */
internal class PrebidNativeBannerAdapter(
    adSession: AdSession,
) : BaseMediationAdapter(
    adSession,
    AdNetworkSetup(
        FeaturesParams(
            eventBus = adSession.eventBus,
            coroutineScope = adSession.scope,
            adSdk = AdSdk.PREBID,
            displayActivityClassNameList = emptyList(),
            adFormat = AdFormat.BANNER,
            mediationSdk = adSession.mediatorData.sdk,
            adUnitId = adSession.mediatorData.placementName,
            playerMuter = NativeAdBridge(
                params = PlayerConfigParams(
                    adSdk = AdSdk.PREBID,
                    adFormat = AdFormat.BANNER,
                    adDataType = AdDataType.VAST,
                    coroutineScope = adSession.scope,
                    reflectionId = AdViewType.UNCACHEABLE
                )
            )
        )
    )
) {
    /**
     * Stays null only until init runs; releaseResources sets it back to null, so later callers
     * must keep the safe call.
     */
    var prebidAdapter: PrebidMediator? = null
    /**
     * Makes ON_AD_PLAYER_DATA_READY go out at most once per load; releaseResources resets it so a
     * reused adapter can report again.
     */
    val playerDataReported = AtomicBoolean(false)

    init {
        // Built before initializeAd so that setup, which may call setupAdView, already finds the
        // mediator and listener in place.
        prebidAdapter = PrebidMediator(listener, PlayerConfigParams(
            AdSdk.PREBID,
            AdFormat.BANNER,
            AdDataType.VAST,
            adSession.scope,
            AdViewType.UNCACHEABLE
        ))

        loadAd(adSession.loadedAd, adSession.mediatorData, null)
    }

    override fun bindAd(adView: Any?, mediationData: MediatorExtraData?) {
        // Assumes adSession.adView is a BiddingSettings; any other config type throws
        // ClassCastException here.
        adObject = BiddingVastHelper(
            PrebidInAppBidding(adView),
            adSession.adView as BiddingSettings,
            mediationData,
            VastType.NATIVE_BANNER_AD
        )
    }

    override fun onAdDisplayed(view: Any?) {
        // The get and set are two separate steps, so two concurrent calls can both pass this
        // check; compareAndSet would close that gap.
        if (playerDataReported.get()) return

        playerDataReported.set(true)
        adSession.eventBus.dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, view)
    }

    /**
     * The ad is not held back while it is checked; verification goes on after it is shown.
     */
    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    override fun releaseResources() {
        // The base release runs first: it destroys the session scope and stops the data store
        // before the mediator is dropped.
        super.releaseResources()
        prebidAdapter?.releaseResources()
        prebidAdapter = null
        playerDataReported.set(false)
    }
}
