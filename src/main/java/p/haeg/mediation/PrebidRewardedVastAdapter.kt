/*
 * Tracks a Prebid rewarded VAST ad served through GAM. The constructor sets up features for the
 * PREBID SDK with a GAM player configuration, and init loads the ad at once. onAdLoaded hands the
 * base class a Prebid object resolved from the params and asynchronously searches the callback's
 * view for a WebView for the session controller. onAdDisplayed reports consumption, dispatches
 * display events, gives the activity to the bidding helper created in bindAd and starts a poller
 * looking for the player view.
 */
package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers

/**
 * The activity list names Google's AdActivity. The player config uses
 * GAM_PREBID_REWARDED_VAST_AUDIO_TRACK both as the view type and, through toString, as a string
 * argument.
 */
internal class PrebidRewardedVastAdapter(params: AdNetworkParams) : BaseMediationAdapter(
    params,
    AdNetworkSetup(
        FeaturesParams(
            params.getEventBus(),
            params.getCoroutineScope(),
            AdSdk.PREBID,
            listOf("com.google.android.gms.ads.AdActivity"),
            AdFormat.REWARDED,
            params.getMediatorExtraData().getSdk(),
            params.getMediatorExtraData().getPlacementName(),
            AdFormatDetails(
                PlayerConfigParams(
                    AdSdk.GAM,
                    AdFormat.REWARDED,
                    AdDataType.VAST,
                    params.getCoroutineScope(),
                    AdViewType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK,
                    Dispatchers.Default,
                    Dispatchers.Main,
                    AdViewType.GAM_PREBID_REWARDED_VAST_AUDIO_TRACK.toString(),
                    PlayerConfigOwner.PREBID
                )
            )
        )
    )
), PlayerConfigProvider {

    /**
     * Declared above the init block, and Kotlin runs initializers in source order, so the delegate
     * already exists when init calls loadAd.
     */
    val configDelegate = PlayerConfigDelegate(params)

    init {
        loadAd(params.getAdObject(), params.getMediatorExtraData(), null)
    }

    override fun getPlayerConfig(
        adDataType: AdDataType,
        playerConfigOwner: PlayerConfigOwner
    ): RefPlayerConfigBase? = configDelegate.getPlayerConfig(adDataType, playerConfigOwner)

    override fun bindAd(adView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Without in-app bidding data the provider stays null, and onAdDisplayed then skips
        // setting its activity.
        adObject = getAdNetworkParams().getInAppBidding()?.let {
            // The hard cast throws ClassCastException if the data extractor is not a
            // BiddingSettings.
            BiddingVastHelper(
                it,
                getAdNetworkParams().getDataExtractor() as BiddingSettings,
                mediatorExtraData,
                VastType.REWARDED_AD_VAST
            )
        }
    }

    override fun onAdDisplayed(view: Any?) {
        // Consumption is reported for the mediator's ad ref object, not for the view passed to
        // this callback.
        reportUserConsumed(getAdNetworkParams().getMediatorExtraData().getAdRefObject())
        eventDispatcher.dispatch(AdEventType.ON_AD_DISPLAYED, view)
        (view as? Activity ?: ActivityProvider.getCurrentActivity()).let {
            // The provider is null without in-app bidding data; the activity is then not set on it.
            adObject?.setActivity(it)
            // Dispatched even when no activity was found; startDynamicPoller then returns at once.
            eventDispatcher.dispatch(AdEventType.ON_AD_ACTIVITY_DISPLAYED, it)
            startDynamicPoller(it)
        }
    }

    /**
     * Verification never holds this ad back.
     */
    override fun getVerificationStatus() = VerificationStatus.DO_NOT_WAIT

    override fun getConfigProvider(): AdNetworkConfig3 = configDelegate.getConfigProvider()

    override fun onPrepared() {
        super.onPrepared()
        // The config delegate is refreshed only after the base class has finished its own
        // preparation.
        resetConfig()
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        // The base class gets the Prebid object resolved from the params, while the WebView search
        // below still runs on the view the callback received.
        val localAdNetworkView = AdPayloadResolver.getPrebidObjectFromParams(getAdNetworkParams())
        super.onAdLoaded(localAdNetworkView)
        // Without a webViewConfig no search starts, and the session controller receives no WebView
        // from this path.
        getConfigProvider().webViewConfig?.let {
            ReflectionHelper.findAsync<WebView>(
                AdViewType.PREBID_GAM_REWARDED_VAST_WEBVIEW,
                WebView::class.java,
                adNetworkView,
                it.vastMD,
                sessionController::setWebView
            )
        }
    }

    fun resetConfig() = configDelegate.refresh()

    fun startDynamicPoller(activity: Activity?) {
        // No poller starts without an activity, since PlayerViewProvider searches inside one.
        if (activity == null) return

        // showIds stays null when there is no PREBID VAST player config or it lacks package keys.
        // Polling still starts whenever the network config has an adPoller.
        getPlayerConfig(AdDataType.VAST, PlayerConfigOwner.PREBID)?.let {
            it.playerViewPackageKeys?.toTypedArray()
        }.also { showIds ->
            getConfigProvider().adPoller?.let {
                // The poller's shared-preferences key is this class's name. Each non-null view it
                // finds is dispatched as ON_AD_PLAYER_DATA_READY, and null results are dropped.
                PollerRunner.startPolling(
                    DynamicPoller(
                        it.initialDelayMS,
                        it.timeoutMS,
                        it.delayMultiplayer,
                        getAdNetworkParams().getCoroutineScope(),
                        sharedPrefKey = this::class.java.name,
                        description = "Google Prebid Exoplayer DynamicPoller"
                    ),
                    PlayerViewProvider(activity, showIds),
                    { it?.apply { eventDispatcher.dispatch(AdEventType.ON_AD_PLAYER_DATA_READY, this) } })
            }
        }
    }

}
