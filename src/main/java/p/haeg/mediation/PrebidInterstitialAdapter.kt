/*
 * Hooks a Prebid interstitial unit so its events reach a resolved ad controller and the app's own
 * listener. On load, a ready Prebid ad gets an ad network handler. Any other ad has its wrapped
 * GAM ad handed to the GAM interstitial adapter, with callbacks that map GAM events back onto the
 * app listener. Display, click and close events go to the controller first and to the app listener
 * second. The nested Adapter is the session side: it binds a Prebid wrapper, reads player config
 * through a delegate and searches for the VAST WebView after load.
 */
package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.mediators.gam.interstitial.AHGamInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import org.prebid.mobile.api.exceptions.AdException
import org.prebid.mobile.api.rendering.InterstitialAdUnit
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener
import org.prebid.mobile.rendering.bidding.interfaces.InterstitialEventHandler

internal class PrebidInterstitialAdapter(private val mediationParams: MediationParams) :
    BaseAdWrapper<InterstitialAdUnit>(mediationParams) {

    private var mediatorInfo: InterstitialAdData? = null
    /**
     * This is null unless the params' listener is an InterstitialAdUnitListener; when it is, every
     * Prebid and GAM event below is forwarded to it.
     */
    private var externalListener: InterstitialAdUnitListener? =
        mediationParams.adListener as? InterstitialAdUnitListener

    private var prebidListener: InterstitialAdUnitListener? = null

    /**
     * Config is loaded before the listener is built. The listener reads mediatorInfo only when
     * events arrive, so load can refresh it later.
     */
    init {
        loadMediatorInfo()
        initPrebidListener()
        reinitialize()
    }

    public override fun prepareAd() {
    }

    public override fun requestAd() {
    }

    /**
     * The ad object is the internal listener built in init, not the app's listener.
     */
    override fun createAdObject(): InterstitialAdUnitListener? {
        return prebidListener
    }

    private fun initPrebidListener() {
        prebidListener = object : InterstitialAdUnitListener {
            override fun onAdLoaded(ad: InterstitialAdUnit?) {
                // clearResources runs before the null check, so it runs even when Prebid reports a null
                // ad.
                clearResources()
                if (ad == null) return
                // A ready Prebid-rendered ad is verified here; any other ad takes the GAM route
                // below.
                if (AdFieldReader.isReadyToDisplayPrebid(ad)) {
                    try {
                        // Resolution errors are only logged, and the app still gets onAdLoaded
                        // below.
                        adNetworkHandler = AdNetworkRouter.instance.resolveAdNetwork(
                            createAdInstance(
                                ad,
                                buildPrebidAdData(ad, null, null),
                                TAG
                            )
                        )
                        // The resolved handler supplies the controller that later display, click
                        // and close events go to.
                        adNetworkHandler?.let { ad ->
                            adController = ad.getAdInstance()
                            adController?.onAdLoaded(ad.getAdObject())
                        }
                    } catch (e: Exception) {
                        ErrorLogger.logException(e)
                    }
                    externalListener?.onAdLoaded(ad)
                } else {
                    // Otherwise the wrapped GAM ad is passed on to the GAM interstitial adapter
                    val md = mediatorInfo?.adConfig?.md

                    // Finds the GAM ad inside the Prebid unit using the config's md. The result is
                    // nullable, and createGamCallback handles a null ad.
                    val gamAd = ReflectionHelper.findSimple(AdManagerInterstitialAd::class.java, ad, md)
                    // The copied params swap in a fresh GAM wrapper and a load callback that
                    // reports to the app listener against the Prebid unit.
                    val attachedParams = mediationParams.copy(
                        adObject = AHGamInterstitialAd(),
                        adListener = createGamCallback(ad, gamAd)
                    )
                    GamInterstitialAdapter2(attachedParams).onDataReady(gamAd)
                }
            }

            override fun onAdFailed(interstitialAdUnit: InterstitialAdUnit?, e: AdException?) {
                externalListener?.onAdFailed(interstitialAdUnit, e)
            }

            override fun onAdDisplayed(interstitialAdUnit: InterstitialAdUnit?) {
                // The loader is disposed before any listener is told the ad is showing.
                adLoader.dispose()
                adController?.onAdDisplayed(interstitialAdUnit)
                externalListener?.onAdDisplayed(interstitialAdUnit)
            }

            override fun onAdClicked(ad: InterstitialAdUnit) {
                adController?.onAdClicked()
                externalListener?.onAdClicked(ad)
            }
            override fun onAdClosed(ad: InterstitialAdUnit) {
                // The controller is closed and then stopped before the app hears of the close.
                adController?.apply {
                    onAdClosed()
                    onStop()
                }
                externalListener?.onAdClosed(ad)
            }

            private fun createGamCallback(
                prebidAd: InterstitialAdUnit,
                gamAd: AdManagerInterstitialAd?
            ): AdManagerInterstitialAdLoadCallback {
                // Only a non-null GAM ad gets the full-screen callback; the load callback is
                // returned either way.
                gamAd?.fullScreenContentCallback = GamFullScreenCallback(prebidAd)
                return GamLoadCallback(prebidAd)
            }

            // Maps GAM full-screen events onto the app's Prebid listener, always naming the Prebid
            // unit rather than the GAM ad.
            inner class GamFullScreenCallback(private val prebidAd: InterstitialAdUnit) :
                FullScreenContentCallback() {
                override fun onAdClicked() {
                    externalListener?.onAdClicked(prebidAd)
                }

                override fun onAdDismissedFullScreenContent() {
                    externalListener?.onAdClosed(prebidAd)
                }

                /**
                 * GAM show errors become AdExceptions that carry the GAM message.
                 */
                override fun onAdFailedToShowFullScreenContent(gamError: AdError) {
                    externalListener?.onAdFailed(
                        prebidAd, AdException(
                            "SDK internal error",
                            gamError.message
                        )
                    )
                }

                /**
                 * Impressions are not forwarded.
                 */
                override fun onAdImpression() = Unit

                override fun onAdShowedFullScreenContent() {
                    externalListener?.onAdDisplayed(prebidAd)
                }
            }

            // Reports the GAM load result to the app as a load or a failure of the Prebid unit.
            inner class GamLoadCallback(private val prebidAd: InterstitialAdUnit) :
                AdManagerInterstitialAdLoadCallback() {
                override fun onAdLoaded(gamAd: AdManagerInterstitialAd) {
                    externalListener?.onAdLoaded(prebidAd)
                }

                override fun onAdFailedToLoad(gamError: LoadAdError) {
                    externalListener?.onAdFailed(
                        prebidAd, AdException(
                            "SDK internal error",
                            gamError.message
                        )
                    )
                }
            }
        }
    }

    fun buildPrebidAdData(
        it: InterstitialAdUnit,
        dummyCreativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // The creative id is the GAM ad unit id of the event handler found by reflection with the
        // config's md. It is null when no handler is found.
        val md = mediatorInfo?.eventConfig?.md
        val extractor: InterstitialEventHandler? =
            ReflectionHelper.findSimple(InterstitialEventHandler::class.java, it, md)

        val creativeId = extractor?.let {
            AdFieldReader.getGamAdUnitId(it)
        }

        return MediatorExtraData(AdSdk.PREBID, it, AdFormat.INTERSTITIAL, creativeId)
    }

    override fun load() {
        // Config is read again on each load, after the base load runs.
        super.load()
        loadMediatorInfo()
    }


    private fun loadMediatorInfo() {
        // This is null when the registry has no Prebid interstitial config or the config is
        // another type, and later md lookups then get null.
        mediatorInfo =
            AdSdkRegistry.getInstance()
                .getConfig(AdSdk.PREBID, AdFormat.INTERSTITIAL) as? InterstitialAdData
    }

    companion object {
        private const val TAG = "PrebidInterstitialAdapter"
    }

    /**
     * The session-side adapter of a Prebid interstitial shown through GAM: it reads the player
     * config and finds the VAST WebView once the ad is loaded.
     */
    internal class Adapter(    adNetworkParams: AdSession) :
        BaseInterstitialAdapter(
            adNetworkParams,
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.eventBus,
                    coroutineScope = adNetworkParams.scope,
                    adSdk = AdSdk.PREBID,
                    displayActivityClassNameList = listOf("com.google.android.gms.ads.AdActivity"),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = adNetworkParams.mediatorData.sdk,
                    adUnitId = adNetworkParams.mediatorData.placementName,
                    playerMuter = null
                )
            )
        ), PlayerConfigProvider {

        /**
         * Player and WebView config come from this delegate, and initMediator refreshes it once
         * the ad is prepared.
         */
        private val delegate = PlayerConfigDelegate(adNetworkParams)

        init {

            // Loads the session's ad as soon as the adapter is constructed, passing null as the
            // last argument.
            loadAd(adNetworkParams.loadedAd, adNetworkParams.mediatorData, null)
        }

        override fun getPlayerConfig(
            adDataType: AdDataType,
            playerConfigOwner: PlayerConfigOwner
        ): RefPlayerConfigBase? {
            return delegate.getPlayerConfig(adDataType, playerConfigOwner)
        }

        override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
            // Without in-app bidding data, adObject becomes null. The session's adView must be an
            // AdNetworkDataBase, or the cast throws.
            adObject = adSession.inAppBidding?.let {
                PrebidAdWrapper(
                    it,
                    adSession.adView as AdNetworkDataBase,
                    mediatorExtraData = mediatorExtraData,
                    nativeFormatClass = AdEventListener.INTERSTITIAL_VAST
                )
            }
        }

        override fun onPrepared() {
            super.onPrepared()
            initMediator()
        }

        override fun getConfigProvider(): PrebidConfig {
            return delegate.getConfigProvider()
        }

        override fun getVerificationStatus(): VerificationStatus {
            return VerificationStatus.DO_NOT_WAIT
        }

        override fun onAdDisplayed(view: Any?) {
            // Consumption is reported and the display event dispatched before the activity is
            // resolved.
            reportUserConsumed(adSession.mediatorData.adRefObject)

            eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, view)
            val activity = when (view) {
                is Activity -> view
                else -> ActivityProvider.getActivity()
            }
            // Skipped if attachBidding never produced a wrapper.
            adObject?.setActivity(activity)
            eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        }

        override fun onAdLoaded(adNetworkView: Any?) {
            // The base receives the Prebid object resolved from the session, not the view passed
            // in here. That view is used only for the VAST WebView search, whose result goes to
            // sessionController when found. No search runs without a WebView config.
            super.onAdLoaded(AdPayloadResolver.getPrebidObjectFromParams(adSession))
            getConfigProvider().webViewConfig?.let {
                ReflectionHelper.findAsync(
                    ReflectionId.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW,
                    WebView::class.java,
                    adNetworkView,
                    it.vastMD,
                    sessionController::setWebView
                )
            }
        }

        private fun initMediator() {
            delegate.refresh()
        }
    }
}
