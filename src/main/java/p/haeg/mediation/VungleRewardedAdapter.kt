/*
 * Adapts a Vungle rewarded ad session for tracking. The constructor builds tracking parameters
 * that name VungleActivity as the display class and initializes with the session's ad object.
 * createAdInstance wraps a non-null object and payload in a VungleAdAdapter. On show it dispatches
 * display events, starts rendering, and gives the activity's WebView to the session controller,
 * polling when the WebView is not yet present. Adapter status shared by all instances sits in a
 * companion field, fetched on class load and again after each release.
 */
package p.haeg.mediation

import android.app.Activity
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class VungleRewardedAdapter(adSession: AdSession) :
    AdNetworkAdapterBase(adSession, trackingParams = buildTrackingParams(adSession)) {

    init {
        initAd(adSession.adObject, adSession.adDetails, null)
    }

    companion object {
        /**
         * This is null when the registry's status for Vungle rewarded is not a SharedCallback, and
         * then no polling happens.
         */
        private var sharedCallback: SharedCallback? = null

        init {
            fetchSharedCallback()
        }

        private fun storeSharedCallback(callback: SharedCallback?) {
            sharedCallback = callback
        }

        private fun fetchSharedCallback() {
            storeSharedCallback(
                AdSdkRegistry.instance.getAdapterStatus(
                    AdSdk.VUNGLE,
                    AdFormat.REWARDED
                ) as? SharedCallback
            )
        }

        private fun buildTrackingParams(adSession: AdSession): AdAdapterModel {
            return AdAdapterModel(
                FeaturesParams(
                    mediationTag = adSession.adUnitId,
                    mediationSdk = adSession.mediationSdk,
                    adNetworkSdk = AdSdk.VUNGLE,
                    adDisplayClasses = listOf("com.vungle.ads.internal.ui.VungleActivity"),
                    mediationFormat = AdFormat.REWARDED,
                    adDataType = adSession.adDetails.getAdDataType(),
                    bidId = adSession.adDetails.getAdId(),
                    requestId = null
                )
            )
        }
    }

    override fun getAdObject(adObject: Any?): Any? {
        return null
    }

    override fun buildAdContent(adContent: Any?, adData: String?): Any? {
        return adContent
    }

    override fun createAdInstance(adObject: Any?, adContent: AdPayload?) {
        if (adObject == null) return
        if (adContent == null) return
        // The cast throws unless trackingParams.adObjectHandler is an InterstitialTracker.
        adAdapter =
            VungleAdAdapter(adObject, adContent, AdFormat.REWARDED, trackingParams.adObjectHandler as InterstitialTracker)
    }

    override fun getAdData(adObject: Any?): JSONObject? {
        return adAdapter?.getAdData()?.data as? JSONObject
    }

    override fun showAd(adObject: Any?) {
        loadAdSize(adSession.adDetails.getAdSize())
        eventsBridge.dispatch(AdEvent.ON_AD_DISPLAYED, adObject)

        // Falls back to the current activity when the shown object is not itself an Activity.
        val activity = adObject as? Activity ?: ActivityProvider.current()
        // adAdapter is set only by createAdInstance with both arguments non-null. Without that,
        // this line throws.
        adAdapter!!.startRendering(activity)
        eventsBridge.dispatch(AdEvent.ON_AD_ACTIVITY_DISPLAYED, activity)

        // The WebView is handed over at once if the activity already has one. Otherwise the poller
        // retries WebViewFinder.find using the shared initial delay, timeout and multiplier, and
        // passes on the view it finds.
        WebViewFinder.find(activity)?.let {
            sessionController.setWebView(it)
        } ?: run {
            // No WebView yet: poll for it with the configured delays
            sharedCallback?.details?.let { details ->
                DynamicPoller.instance.start(
                    PollerRunner(
                        details.initialDelayMS,
                        details.timeoutMS,
                        details.delayMultiplayer,
                        adSession.mediationSdk,
                        "VungleRewardedJsonAdNetwork_dmp_pref_key",
                        "VungleRewardedJsonAdNetwork"
                    ),
                    { WebViewFinder.find(activity) },
                ) {
                    sessionController.setWebView(it)
                }
            }
        }
    }

    override fun release() {
        super.release()
        // Refetches the shared status, so later instances use the registry's current details.
        fetchSharedCallback()
    }
}
