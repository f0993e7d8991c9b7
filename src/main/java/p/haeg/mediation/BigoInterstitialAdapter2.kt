/*
 * Tracks a Bigo interstitial that is shown through a mediation SDK. Construction reads the
 * registered Bigo interstitial config and then starts loadAd. bindAd wraps the view in a
 * BigoAdWrapper built from that config. onAdDisplayed attaches an activity and emits
 * ON_AD_ACTIVITY_DISPLAYED, and onAdLoaded searches for the ad's WebView in the background for
 * blockDetector. The config is read again on every onPrepared.
 */
package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class BigoInterstitialAdapter2(
    params: AdNetworkParams
) : AdAdapter(params, createParams(params), false) {

    /**
     * Holds whatever the registry returned, possibly null; while it is null, bindAd sets nothing
     * and the WebView search runs with a null md.
     */
    var interstitialAd: AdNetworkConfig2? = null

    init {
        // The config is read before loadAd starts, so loading begins with the field already set
        // whenever the registry holds a config.
        refreshInterstitial()
        loadAd(params.adObject, params.mediatorExtraData, null, null)
    }

    /**
     * Both arguments are required; a null view or null extra data leaves adObject unchanged.
     */
    override fun bindAd(adNetworkView: Any?, mediatorExtraData: MediatorExtraData?) {
        adNetworkView ?: return
        mediatorExtraData ?: return
        interstitialAd?.let {
            adObject = BigoAdWrapper(
                adNetworkView,
                AdFormat.INTERSTITIAL,
                mediatorExtraData,
                BigoAdInfo(AdFormat.INTERSTITIAL, it, AdViewType.BIGO_INTERSTITIAL_DATA)
            )
        }
    }

    override fun onAdDisplayed(adNetworkView: Any?) {
        super.onAdDisplayed(adNetworkView)
        // Uses the view itself when it is an Activity, and otherwise asks ActivityProvider. The
        // same value goes to the ad object and to the event.
        val activity = (adNetworkView as? Activity) ?: ActivityProvider.getActivity()
        adObject?.setActivity(activity)
        getEventDispatcher().dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The search runs asynchronously, and the WebView it finds reaches blockDetector through
        // the callback.
        ReflectionHelper.findAsync(
            AdViewType.BIGO_INTERSTITIAL_WV,
            WebView::class.java,
            adNetworkView,
            interstitialAd?.getWvConfig()?.md
        ) { blockDetector.setWebView(it) }
    }

    override fun onPrepared() {
        super.onPrepared()
        refreshInterstitial()
    }

    /**
     * Overwrites the field with the registry's current Bigo interstitial entry, null included.
     */
    private fun refreshInterstitial() {
        interstitialAd =
            AdSdkRegistry.getInstance()
                .getAdapter(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as AdNetworkConfig2?
    }

    /**
     * createParams sits in the companion because it is called in the superclass constructor
     * arguments, before any instance exists.
     */
    private companion object BigoParams {
        private fun getActivityNames(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            )
        }

        /**
         * The ad unit ID comes from the mediator's placement name, and the mediation SDK comes
         * from the mediator extra data.
         */
        private fun createParams(params: AdNetworkParams): AdNetworkSetup {
            return AdNetworkSetup(
                FeaturesParams(
                    eventBus = params.eventBus,
                    coroutineScope = params.coroutineScope,
                    adSdk = AdSdk.BIGO_ADS,
                    displayActivityClassNameList = getActivityNames(),
                    adFormat = AdFormat.INTERSTITIAL,
                    mediationSdk = params.mediatorExtraData.sdk,
                    adUnitId = params.mediatorExtraData.placementName,
                    playerMuter = null
                )
            )
        }
    }
}
