/*
 * Tracks a Vungle rewarded ad: the constructor loads the session's ad object, bindAd wraps it in a
 * VungleAdAdapter, and onAdDisplayed reports the display, records the activity and hands its
 * WebView to blockDetector. When no WebView is present yet, it is polled for using settings from a
 * config kept in the companion and shared by all instances. That config is read from AdSdkRegistry
 * when the companion initializes and read again after each release.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class VungleRewardedAdapter(adSession: AdSession) :
    AdNetworkAdapterBase(adSession, buildTrackingParams(adSession)) {

    init {
        loadAd(adSession.adObject, adSession.mediatorData, null)
    }

    companion object {
        private var sharedCallback: VungleConfig? = null

        init {
            fetchSharedCallback()
        }

        private fun storeSharedCallback(callback: VungleConfig?) {
            sharedCallback = callback
        }

        private fun fetchSharedCallback() {
            storeSharedCallback(
                AdSdkRegistry.instance.getAdapterStatus(
                    AdSdk.VUNGLE,
                    AdFormat.REWARDED
                ) as? VungleConfig
            )
        }

        private fun buildTrackingParams(adSession: AdSession): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    eventBus = adSession.eventBus,
                    coroutineScope = adSession.coroutineScope,
                    adSdk = AdSdk.VUNGLE,
                    displayActivityClassNameList = listOf("com.vungle.ads.internal.ui.VungleActivity"),
                    adFormat = AdFormat.REWARDED,
                    mediationSdk = adSession.mediatorData.sdk,
                    adUnitId = adSession.mediatorData.placementName,
                    playerMuter = null
                )
            )
        }
    }

    override fun findAdView(adObject: Any?): Any? {
        return null
    }

    override fun getAdData(adContent: Any?, adData: String?): Any? {
        return adContent
    }

    override fun bindAd(adObject: Any?, adContent: AdPayload2?) {
        if (adObject == null) return
        if (adContent == null) return
        // adSession.adView must be an InterstitialTracker here, or the cast throws.
        this.adObject =
            VungleAdAdapter(adObject, adContent, AdFormat.REWARDED, adSession.adView as InterstitialTracker)
    }

    override fun getAdJson(adObject: Any?): JSONObject? {
        // Yields null until bindAd has set adObject, or when the holder's data is not a
        // JSONObject.
        return this.adObject?.dataHolder?.data as? JSONObject
    }

    override fun onAdDisplayed(adObject: Any?) {
        reportUserConsumed(adSession.mediatorData.adRefObject)
        eventDispatcher.dispatch(AdEvent.ON_AD_DISPLAYED, adObject)

        // Falls back to the current activity when the displayed object is not an Activity.
        val activity = adObject as? Activity ?: ActivityProvider.current()
        // bindAd must have set adObject before display, since the !! throws otherwise.
        this.adObject!!.setActivity(activity)
        eventDispatcher.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)

        // If no poller config is available, the WebView is not handed to blockDetector at all.
        WebViewFinder.find(activity)?.let {
            blockDetector.setWebView(it)
        } ?: run {
            // No WebView yet: poll for it with the configured delays
            sharedCallback?.getDynamicPollerConfig()?.let { details ->
                PollerRunner.startPolling(
                    DynamicPoller(
                        details.initialDelayMS,
                        details.timeoutMS,
                        details.delayMultiplayer,
                        adSession.coroutineScope,
                        "VungleRewardedJsonAdNetwork_dmp_pref_key",
                        "VungleRewardedJsonAdNetwork"
                    ),
                    { WebViewFinder.find(activity) },
                ) {
                    blockDetector.setWebView(it)
                }
            }
        }
    }

    override fun releaseResources() {
        super.releaseResources()
        // Re-reads the shared config so that later instances see the registry's current adapter
        // status.
        fetchSharedCallback()
    }
}
