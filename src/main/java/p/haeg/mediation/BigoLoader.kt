/*
 * Runs Bigo rewarded ads with VAST video. The companion builds feature parameters and a
 * BigoVideoTracker player configuration before the base class is constructed. rewardedAd is taken
 * from the registry at construction and again in onPrepare, and createAdView needs it to build
 * BigoAdWrapper. show reports consumption and display, then waits for an Activity: it uses one at
 * once if one is available, or polls ActivityProvider until one appears. Once it has an Activity,
 * onActivityDisplayed attaches the wrapper, sends the activity events and starts WebView
 * extraction.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.internal.MainDispatcherLoader

class BigoLoader(adNetworkParams: AdNetworkParams) : BaseInterstitialAdapter(
    adNetworkParams = adNetworkParams,
    features = FACTORY.buildParams(adNetworkParams)
) {

    /**
     * Stays null until the registry returns a Bigo rewarded handle, and while it is null no
     * wrapper is created.
     */
    private var rewardedAd: BigoRewardedAdHandle? = null

    /**
     * The rewarded handle is loaded before the ad unit is bound.
     */
    init {
        loadRewardedAd()
        bindAdUnit(adNetworkParams.getAdView(), adNetworkParams.getAdUnit(), null)
    }
    companion object FACTORY {

        /**
         * The same two activity names are used for the feature parameters and again in show.
         */
        private fun getSupportedActivities(): List<String> =
            listOf("sg.bigo.ads.api.AdActivity", "sg.bigo.ads.api.CompanionAdActivity")

        private fun buildParams(adNetworkParams: AdNetworkParams): AdAdapterModel =
            AdAdapterModel(
                FeaturesParams(
                    eventBus = adNetworkParams.getEventBus(),
                    scope = adNetworkParams.getScope(),
                    adSdk = AdSdk.BIGO_ADS,
                    supportedActivities = getSupportedActivities(),
                    adFormat = AdFormat.REWARDED,
                    mediationSdk = adNetworkParams.getAdUnit().getMediationSdk(),
                    adUnitId = adNetworkParams.getAdUnit().getAdUnitId(),
                    networkConfig = buildRewardedParams(adNetworkParams)
                )
            )

        /**
         * Produces a rewarded VAST player configuration, and its registration key name is the enum
         * name of BIGO_REWARDED_MEDIA.
         */
        fun buildRewardedParams(adNetworkParams: AdNetworkParams): BigoVideoTracker =
            BigoVideoTracker(
                PlayerParams(
                adSdk = AdSdk.BIGO_ADS,
                adFormat = AdFormat.REWARDED,
                    playerMediaType = AdDataType.VAST,
                    scope = adNetworkParams.getScope(),
                    playerRegKey = ReflectionId.BIGO_REWARDED_MEDIA,
                    dispatcherIO = Dispatchers.Default,
                    dispatcherMain= MainDispatcherLoader.dispatcher,
                    playerRegKeyName = ReflectionId.BIGO_REWARDED_MEDIA.name,
                    playerConfigOwner = PlayerConfigOwner.AD,
                ))
    }

    override fun createAdView(networkAdView: Any?, data: AdPayload2?) {
        if (networkAdView == null) return
        if (data == null) return
        // Without a loaded rewarded handle this does nothing, and adWrapper keeps its previous
        // value.
        rewardedAd?.let {
            val format = AdFormat.REWARDED
            adWrapper = BigoAdWrapper(
                adObject = networkAdView,
                format = format,
                adInfoFromData = data,
                adContent = BigoAdInfo(format = format, rewardedAd = it, reflectionId = ReflectionId.BIGO_REWARDED_DATA)
            )
        }
    }

    override fun show(adObject: Any?) {
        notifyUserConsumed(adUnit.getMediationSdk().getId())
        updateAdState(AdEvent.ON_AD_DISPLAYED, adObject)
        // The supported activities are set again at display time before the Activity is resolved.
        setSupportedActivities(getSupportedActivities())
        val activity = adObject as? Activity ?: ActivityProvider.getActivity()
        // When neither the ad object nor ActivityProvider gives an Activity, the display steps are
        // deferred to polling.
        if (activity != null) {
            onActivityDisplayed(activity)
        } else {
            requestActivity()
        }
    }

    /**
     * Reached directly from show or from a polling result. The wrapper is attached before the
     * events are sent, and extraction starts last.
     */
    private fun onActivityDisplayed(activity: Activity) {
        adWrapper?.attach(activity)
        updateAdState(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
        updateAdState(AdEvent.ON_AD_PLAYER_DATA_READY, activity)
        trackDisplay(activity)
    }

    /**
     * Refreshes the rewarded handle after the base preparation, so a later createAdView uses the
     * current registry entry.
     */
    override fun onPrepare() {
        super.onPrepare()
        loadRewardedAd()
    }

    /**
     * Verification always returns DO_NOT_WAIT for this adapter.
     */
    override fun verify(): VerificationStatus {
        return VerificationStatus.DO_NOT_WAIT
    }

    /**
     * The extraction time limit comes from the handle's WebView config field md. It falls back to
     * 13 seconds when the handle, its config or that value is null.
     */
    fun trackDisplay(from: Any?) {
        if (from == null) return

        getWebViewLoader().start(
            extractionRequest = AdExtractionRequest(
                scope = adUnit.getScope(),
                reflectionId = ReflectionId.BIGO_REWARDED_WV,
                extractFrom = from,
                timeLimitInSeconds = rewardedAd?.getWvConfig()?.md ?: 13,
                cidConfiguration = sessionController,
                arbitraryClass = BigoLoader::class.java,
                callingMethodName = "onAdDisplayed"
            )
        )
    }

    /**
     * Polls with a 50 ms initial delay, a 2000 ms timeout and repeatDelay 2, and its state is
     * stored under its own preference key.
     */
    fun requestActivity() {
        val activityPoller = DynamicPoller(
            initDelay = 50L,
            timeout = 2000L,
            repeatDelay = 2,
            scope = adUnit.getScope(),
            dispatcherMain = Dispatchers.Default,
            dispatcherIO = MainDispatcherLoader.dispatcher,
            prefKey = "BigoRewardedVastAdNetwork_Pref_Key",
            logTag = "BigoRewardedVastAdNetwork"
        )

        // Each poll reads ActivityProvider again, and null results are ignored, so
        // onActivityDisplayed only receives a real Activity.
        PollerRunner.startPolling(
            poller = activityPoller,
            eventFetcher = { ActivityProvider.getActivity() },
            onEvent = { activity ->
                activity?.let { onActivityDisplayed(it) }
            }
        )
    }

    fun loadRewardedAd() {
        // This is a plain nullable cast, so a null entry gives null but an entry of another type
        // throws ClassCastException.
        rewardedAd = AdSdkRegistry.getInstance().getAdapter(
            AdSdk.BIGO_ADS,
            AdFormat.REWARDED
        ) as BigoRewardedAdHandle?
    }
}
