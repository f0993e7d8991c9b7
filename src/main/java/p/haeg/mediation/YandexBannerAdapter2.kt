/*
 * Wraps a Yandex BannerAdView by placing its own BannerAdEventListener between the SDK and the
 * app's listener from mediationParams. Each callback updates adController where relevant, logs,
 * then forwards to the app's listener. On load it builds a payload and resolves a network handler
 * in the ad session's coroutine scope. It keeps that handler's adInstance as adController, which
 * the click, leave and return callbacks depend on.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class YandexBannerAdapter2(mediationParams: MediationParams) :
    BaseAdWrapper<BannerAdView>(mediationParams) {

    /**
     * Null when the supplied listener is not a BannerAdEventListener, in which case forwarding is
     * skipped.
     */
    private var bannerListener: BannerAdEventListener? =
        mediationParams.adListener as? BannerAdEventListener

    override fun createAdObject(): BannerAdEventListener? = eventListener

    override fun requestAd() {
    }

    private val eventListener: BannerAdEventListener =
        object : BannerAdEventListener {

            override fun onAdClicked() {
                adController?.onAdClicked()
                ErrorLogger.log("Yandex onAdClicked")
                bannerListener?.onAdClicked()
            }

            override fun onImpression(impressionData: ImpressionData?) {
                ErrorLogger.log("Yandex onAdImpression")
                bannerListener?.onImpression(impressionData)
            }

            override fun onLeftApplication() {
                // Leaving the app is reported to the controller as a close, and returning to it is
                // reported as a display of the owner view.
                adController?.onAdClosed()
                ErrorLogger.log("Yandex onLeftApplication")
                bannerListener?.onLeftApplication()
            }

            override fun onReturnedToApplication() {
                adController?.onAdDisplayed(ownerRef?.get())
                ErrorLogger.log("Yandex onLeftApplication")
                bannerListener?.onReturnedToApplication()
            }

            override fun onAdLoaded() {
                clearResources()
                val extraData = createExtraData(ownerRef?.get(), null, null)
                val adSession =
                    createAdInstance(ownerRef?.get()!!, extraData, "YandexMediationAdapter")
                // The app's onAdLoaded runs when this job completes, whether it finished, returned
                // early or failed. Blocking therefore does not hold back the app's callback.
                adSession.scope.launch {
                    adNetworkHandler = AdNetworkRouter.instance.resolveAdNetwork(adSession)
                    // When handleNoNetwork reports the ad as blocked, no controller is set, and
                    // later callbacks reach only the app's listener.
                    val blocked = handleNoNetwork(adNetworkHandler, AdFormat.BANNER)
                    if (blocked) return@launch
                    adController = adNetworkHandler?.adInstance
                    adController?.onAdLoaded(adNetworkHandler?.adObject)
                }
                    .invokeOnCompletion {
                        // The wrapped listener is notified on the main thread once loading has finished
                        AdScopes.getScope().launch(Dispatchers.Main) {
                            bannerListener?.onAdLoaded()
                        }
                    }
            }

            // Failures are logged, then passed on to the wrapped listener.
            override fun onAdFailedToLoad(error: AdRequestError) {
                ErrorLogger.log("Yandex onAdFailedToShow")
                bannerListener?.onAdFailedToLoad(error)
            }
        }

    init {
        // Runs during construction, after the eventListener initializer above has executed.
        reinitialize()
    }

    override fun prepareAd() { /* no-op */
    }

    fun createExtraData(view: BannerAdView?, creativeId: String?, excludedData: Any?): AdPayload2 {
        // As a side effect this sets the adUnitId field to a fixed id, and the payload uses that
        // same id.
        adUnitId = "demo-banner-yandex"
        return AdPayload2(AdSdk.YANDEX, view, AdFormat.BANNER, adUnitId)
    }
}
