/*
 * Monitors Yandex interstitials by placing an internal load listener in front of the publisher's
 * listener. createAdObject returns that listener. On load it stores a weak reference to the ad,
 * attaches the event listener and builds a payload. It then resolves a network handler in a
 * coroutine, and the resolved ad instance becomes adController. Once that coroutine completes, the
 * publisher's onAdLoaded is called on the main thread. Failures go straight through to the
 * publisher. Show, dismiss and click events are forwarded to adController.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.haeg.mediation.ErrorLogger.log
import p.haeg.mediation.ErrorLogger.log as logDebug

class YandexInterstitialAdapter3(adNetworkParams: MediationParams) : BaseAdWrapper<InterstitialAd>(adNetworkParams) {

    /**
     * Null when the publisher's adListener is not an InterstitialAdLoadListener; publisher
     * callbacks are then skipped.
     */
    private var externalLoadListener: InterstitialAdLoadListener? = null

    init {
        externalLoadListener = adNetworkParams.adListener as? InterstitialAdLoadListener
        reinitialize()
    }

    private val adLoadListener: InterstitialAdLoadListener = object : InterstitialAdLoadListener {
        override fun onAdLoaded(ad: InterstitialAd) {
            // Runs before ownerRef is replaced, so it acts on whatever the previous load left
            // behind.
            clearResources()
            // The weak reference means the adapter does not keep the Yandex ad alive by itself.
            ownerRef = WeakReference(ad)
            ad.setAdEventListener(eventListener)

            // buildAdResponse also stores the ad's unit id in adUnitId as a side effect.
            val data = buildAdResponse(ownerRef.get(), null, null)
            val instance = createAdInstance(ad, data, "YandexMediationAdapter")
            // invokeOnCompletion fires whether the coroutine finishes normally, fails or is
            // cancelled, so the publisher's listener always hears about the load.
            instance.coroutineScope.launch {
                adNetworkHandler = AdNetworkRouter.resolveAdNetwork(instance)
                // If handleNoNetwork reports no usable network, adController keeps its earlier
                // value and receives no load.
                if (!handleNoNetwork(adNetworkHandler, AdFormat.INTERSTITIAL)) {
                    adController = adNetworkHandler?.getAdInstance()
                    adController?.onAdLoaded(adNetworkHandler?.getAdObject())
                }
            }.invokeOnCompletion {
                // Forward the load to the publisher's listener on the main thread
                AdScopes.getDefaultScope().launch(Dispatchers.Main) {
                    externalLoadListener?.onAdLoaded(ad)
                }
            }
        }

        // Failures are logged and passed on to the publisher listener.
        override fun onAdFailedToLoad(error: AdRequestError) {
            // The message carries the error code and the ad unit id of the failed request.
            val message = "Yandex onAdFailedToLoad -> ${error.code} | ${error.adUnitId}"
            log(message)
            externalLoadListener?.onAdFailedToLoad(error)
        }
    }

    private val eventListener: InterstitialAdEventListener = object : InterstitialAdEventListener {
        override fun onAdShown() {
            // ownerRef.get() returns null if the ad has already been collected.
            adController?.onAdShown(ownerRef.get())
            logDebug("Yandex onAdShown")
        }

        // A failure to show is only logged and never reaches adController.
        override fun onAdFailedToShow(error: AdError) {
            logDebug("Yandex onAdFailedToShow")
        }

        override fun onAdDismissed() {
            adController?.onAdClosed()
            logDebug("Yandex onAdDismissed")
        }

        override fun onAdClicked() {
            adController?.onAdClicked()
            logDebug("Yandex onAdClicked")
        }

        // Impressions are only logged; adController learns of the display from onAdShown instead.
        override fun onAdImpression(impressionData: ImpressionData?) {
            logDebug("Yandex onAdImpression")
        }
    }

    override fun createAdObject(): InterstitialAdLoadListener? {
        // ownerRef is set in adLoadListener.onAdLoaded
        return adLoadListener
    }

    fun buildAdResponse(view: InterstitialAd?, unitId: String?, excludedData: Any?): AdPayload {
        // The unit id comes from the ad's info and overwrites adUnitId; a null ad makes it null.
        adUnitId = view?.info?.adUnitId
        return AdPayload(AdSdk.YANDEX, view, AdFormat.INTERSTITIAL, adUnitId)
    }

    /**
     * Left empty; loading is driven by the Yandex load listener instead.
     */
    override fun prepareAd() {
    }

    override fun requestAd() {
    }

}
