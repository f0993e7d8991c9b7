package p.haeg.mediation

import android.app.Activity
import android.webkit.WebView
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * Interstitial adapter for Bigo ads; passes false to the base and builds its feature params from
 * the shared network params.
 */
internal class BigoInterstitialAdapter2(
    params: AdNetworkParams
) : AdAdapter(params, createParams(params), false) {

    var interstitialAd: BigoInterstitialConfig? = null

    init {
        // Must run before setup so the Bigo config is available when setup and later loads read
        // interstitialAd.
        refreshInterstitial()
        setup(params.adObject, params.mediatorExtraData, null, null)
    }

    override fun loadInterstitial(adNetworkView: Any?, mediatorExtraData: MediatorExtraData?) {
        // Nothing is built unless both the ad view and mediator data are present.
        adNetworkView ?: return
        mediatorExtraData ?: return
        // With no Bigo interstitial config registered, adHandle stays unchanged.
        interstitialAd?.let {
            adHandle = AdHandle(
                adObject = adNetworkView,
                adFormat = AdFormat.INTERSTITIAL,
                mediatorExtraData = mediatorExtraData,
                createAdViewParams = BigoAdInfo(AdFormat.INTERSTITIAL, it, AdViewType.BIGO_INTERSTITIAL_DATA)
            )
        }
    }

    override fun showAd(adNetworkView: Any?) {
        super.showAd(adNetworkView)
        // The activity names are set again on every show, after the base showAd has run.
        setActivityNames(getActivityNames())
        // Uses the ad view itself when it is an Activity, otherwise the activity that
        // ActivityProvider returns.
        val activity = (adNetworkView as? Activity) ?: ActivityProvider.getActivity()
        adHandle?.attach(activity)
        eventBus.dispatchEvent(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)
    }

    override fun onAdLoaded(adNetworkView: Any?) {
        super.onAdLoaded(adNetworkView)
        // The WebView lookup runs only after the base load handling; a missing config passes a
        // null md.
        ReflectionHelper.resolve(
            AdViewType.BIGO_INTERSTITIAL_WV,
            WebView::class.java,
            adNetworkView,
            interstitialAd?.wvConfig?.md
        ) { webViewHolder.attach(it) }
    }

    override fun refresh() {
        super.refresh()
        // Reloads the config after the base refresh so a changed registry entry is picked up.
        refreshInterstitial()
    }

    private fun refreshInterstitial() {
        interstitialAd =
            AdSdkRegistry.getInstance()
                .getAdapter(AdSdk.BIGO_ADS, AdFormat.INTERSTITIAL) as BigoInterstitialConfig?
    }

    /**
     * The same two Bigo activity class names feed both the feature params and showAd.
     */
    private companion object BigoParams {
        private fun getActivityNames(): List<String> {
            return listOf(
                "sg.bigo.ads.api.AdActivity",
                "sg.bigo.ads.api.CompanionAdActivity"
            )
        }

        private fun createParams(params: AdNetworkParams): AdNetworkSetup {
            return AdNetworkSetup(
                FeaturesParams(
                    eventBus = params.eventBus,
                    coroutineScope = params.coroutineScope,
                    adSdk = AdSdk.BIGO_ADS,
                    activityNames = getActivityNames(),
                    adFormat = AdFormat.INTERSTITIAL,
                    sdk = params.mediatorExtraData.sdk,
                    placementName = params.mediatorExtraData.placementName,
                    null
                )
            )
        }
    }
}
