/*
 * Prebid interstitial adapter whose player muter is a NativeAdBridge keyed to the VAST ExoPlayer
 * reflection id. It loads an InterstitialAdData config in init and again on onPrepared.
 * onAdDisplayed reports consumption and display. Then, if the InterstitialVideo class exists and
 * the config has dialog settings, it searches the shown view for the video dialog and dispatches
 * the player and dialog events when it is found. A DialogCloseWatcher created per instance has its
 * close listener removed after the base release.
 */
package p.haeg.mediation

import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.prebid.mobile.rendering.views.interstitial.InterstitialVideo

@Suppress("UNCHECKED_CAST")
internal class PrebidInterstitialAdapter2(adNetworkParams: AdSession) : BaseInterstitialAdapter(
    adNetworkParams = adNetworkParams,
    adNetworkParams.let { adNetworkParams ->
        AdAdapterModel(
            featuresParams = FeaturesParams(
                eventBus = adNetworkParams.eventBus,
                coroutineScope = adNetworkParams.scope,
                adSdk = AdSdk.PREBID,
                displayActivityClassNameList = emptyList(),
                mediationSdk = adNetworkParams.mediatorData.sdk,
                adUnitId = adNetworkParams.mediatorData.placementName,
                adFormat = AdFormat.INTERSTITIAL,
                playerMuter = NativeAdBridge(
                    PlayerParams(
                        AdSdk.PREBID,
                        AdFormat.INTERSTITIAL,
                        AdDataType.VAST,
                        adNetworkParams.scope,
                        ReflectionId.PREBID_INTERSTITIAL_VAST_EXOPLAYER
                    )
                )
            )
        )
    }
) {

    // Declared before the init block so the load in init is not overwritten by this null
    // initializer.
    private var vastConfig: InterstitialAdData? = null

    // Built from the session while the instance is constructed, before init runs.
    private val vastHelper = DialogCloseWatcher(adNetworkParams)

    init {
        loadConfig()
        loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
    }

    override fun bindAd(adView: Any?, mediatorExtraData: AdPayload2?) {
        adObject = PrebidAdWrapper(
            bidding = PrebidInAppBidding(adView),
            dataExtractor = adSession.adView as AdNetworkDataBase,
            mediatorExtraData,
            nativeFormatClass = VastType.INTERSTITIAL_VAST
        )
    }

    override fun onAdDisplayed(view: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)

        // InterstitialVideo is optional; nothing to do if the class is not present
        if (!AppUtils.classExists("org.prebid.mobile.rendering.views.interstitial.InterstitialVideo")) return
        // Without dialog settings no search runs, and neither dialog event is sent.
        vastConfig?.dialogConfig?.let { details ->
            ReflectionHelper.findAsync(
                ReflectionId.PREBID_INTERSTITIAL_VAST_DIALOG,
                InterstitialVideo::class.java,
                view,
                details.vastMD,
                ActivityCallback<InterstitialVideo> { video -> notifyDialogDisplayed(video) }
            )
        }
    }

    override fun getVerificationStatus(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }


    override fun releaseResources() {
        // The base class is released first, then the dialog close listener is removed.
        super.releaseResources()
        releaseVast()
    }

    override fun onPrepared() {
        super.onPrepared()
        loadConfig()
    }

    private fun notifyDialogDisplayed(video: InterstitialVideo?) {
        // A search that finds no dialog sends no events.
        video ?: return
        // Player-data-ready always goes out before dialog-displayed.
        eventDispatcher.dispatch(AdEvent.ON_AD_PLAYER_DATA_READY, video)
        eventDispatcher.dispatch(AdEvent.ON_AD_DIALOG_DISPLAYED, video)
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadConfig() {
        vastConfig =
            AdSdkRegistry.getInstance()
                .getAdapterConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL) as InterstitialAdData?
    }

    // Public, so the close listener can also be removed outside releaseResources.
    fun releaseVast() {
        vastHelper.removeCloseListener()
    }
}
