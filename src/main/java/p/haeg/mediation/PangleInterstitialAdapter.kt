/*
 * Wraps a Pangle interstitial load so that the app's load listener is reached through this
 * wrapper. The listener returned by createAdObject receives the loaded ad, keeps it weakly in
 * ownerRef, attaches the interaction listener and builds the payload. Inside scope it then creates
 * a PangleInterstitialAdapter2 controller before telling the app. Clicks, dismissals and shows go
 * to that controller, which stays null until the coroutine has run.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class PangleInterstitialAdapter(
    mediationParams: MediationParams
) : BaseAdWrapper<PAGInterstitialAd>(mediationParams) {

    /**
     * The cast throws ClassCastException during construction if the mediation listener is not a
     * PAGInterstitialAdLoadListener.
     */
    private val adLoadListener: PAGInterstitialAdLoadListener =
        mediationParams.adListener as PAGInterstitialAdLoadListener

    init {
        reinitialize()
    }

    private val interactionListener = object : PAGInterstitialAdInteractionListener {
        override fun onAdClicked() {
            adController?.onAdClicked()
        }

        override fun onAdDismissed() {
            adController?.onAdClosed()
        }

        override fun onAdShowed() {
            // The loader is disposed on show only; clicks and dismissals are just forwarded to the
            // controller.
            adLoader.dispose()
            adController?.onAdShown(ownerRef?.get())
        }
    }

    override fun createAdObject(): PAGInterstitialAdLoadListener {
        return loadCallback
    }

    private val loadCallback: PAGInterstitialAdLoadListener = object : PAGInterstitialAdLoadListener {
        override fun onAdLoaded(pagAppOpenAd: PAGInterstitialAd) {
            // Resources from any earlier load are cleared before the new ad replaces ownerRef.
            clearResources()
            // The ad is held weakly, so ownerRef?.get() may be null once the network drops it.
            ownerRef = WeakReference(pagAppOpenAd)
            pagAppOpenAd.adInteractionListener = interactionListener
            // This must follow the ownerRef assignment, because buildAdResponse reads the tag id
            // through ownerRef!! and would throw if ownerRef were still null.
            val adPayload = buildAdResponse(pagAppOpenAd, null, null)
            adPayload.adSdk = AdSdk.PANGLE
            // If scope is null the block never runs, so neither the controller nor the app
            // listener hears of the load.
            scope?.launch {
                adController = PangleInterstitialAdapter2(
                    AdSession(
                        adLoader,
                        adPayload,
                        pagAppOpenAd,
                        eventDispatcher,
                        listener,
                        null,
                        null
                    )
                )
                adController?.onAdLoaded(pagAppOpenAd)
                // The app's listener runs on the main dispatcher and only after the controller has
                // handled the ad.
                withContext(Dispatchers.Main) {
                    adLoadListener.onAdLoaded(pagAppOpenAd)
                }
            }
        }

        override fun onError(code: Int, message: String) {
            adLoadListener.onError(code, message)
        }
    }

    override fun requestAd() {
    }

    override fun prepareAd() {
    }

    /**
     * ownerRef must already be set here; the tag id comes from the ad's media extra info and is
     * null when absent or not a String.
     */
    fun buildAdResponse(view: PAGInterstitialAd?, creativeId: String?, excludedData: Any?) = AdPayload(
        AdSdk.PANGLE, view ?: Any(), AdFormat.INTERSTITIAL, ownerRef!!.get()?.mediaExtraInfo?.get("tag_id") as? String
    )
}
