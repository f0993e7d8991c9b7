/*
 * Wraps Pangle banner loading. createAdObject hands the SDK an internal load listener. When an ad
 * loads, that listener keeps the ad in a weak reference, attaches the interaction listener and
 * builds a payload. It then creates a PangleBannerAdapter2 controller in the wrapper's scope, and
 * only after that tells the publisher's listener on the main thread. Clicks, dismissals and shows
 * are forwarded to that controller, and requestAd and prepareAd do nothing.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PangleBannerAdapter3(mediationParams: MediationParams):
    BaseAdWrapper<PAGBannerAd>(mediationParams) {

    /**
     * mediationParams.adListener must be null or a PAGBannerAdLoadListener, otherwise construction
     * throws.
     */
    var loadListener = mediationParams.adListener as PAGBannerAdLoadListener?

    init {
        reinitialize()
    }

    private val loadListenerAdapter = object : PAGBannerAdLoadListener {
        override fun onAdLoaded(bannerAd: PAGBannerAd) {
            clearResources()
            this@PangleBannerAdapter3.ownerRef = WeakReference(bannerAd)
            bannerAd.setAdInteractionListener(interactionListener)
            // createAdInfo reads tag_id through ownerRef, so ownerRef must be set first, as it is
            // just above.
            val enhancedParams = createAdInfo(bannerAd, null, null).apply {
                adSdk = AdSdk.PANGLE
            }
            // With a null scope, no controller is built and the publisher is never told the ad
            // loaded.
            this@PangleBannerAdapter3.scope?.launch {
                this@PangleBannerAdapter3.adController = PangleBannerAdapter2(
                    AdSession(adLoader, enhancedParams, bannerAd, eventDispatcher, listener)
                )
                this@PangleBannerAdapter3.adController?.onAdLoaded(bannerAd)
                // The publisher's listener is notified on the main thread
                withContext(Dispatchers.Main) {
                    loadListener?.onAdLoaded(bannerAd)
                }
            }
        }

        override fun onError(code: Int, message: String?) {
            // Load errors go straight to the publisher, with no controller involved.
            loadListener?.onError(code, message)
        }
    }

    private val interactionListener = object : PAGBannerAdInteractionListener {
        override fun onAdClicked() {
            this@PangleBannerAdapter3.adController?.onAdClicked()
        }

        override fun onAdDismissed() {
            this@PangleBannerAdapter3.adController?.onAdClosed()
        }

        override fun onAdShowed() {
            // The weak reference may already be cleared, in which case null is passed.
            this@PangleBannerAdapter3.adController?.onAdShown(ownerRef?.get())
        }

    }

    override fun createAdObject(): PAGBannerAdLoadListener {
        return loadListenerAdapter
    }

    /**
     * A null ad becomes a plain placeholder object, and the unit id is the tag_id from the ad held
     * in ownerRef, not from the view argument.
     */
    fun createAdInfo(view: PAGBannerAd?, creativeId: String?, excludedData: Any?): AdPayload2 {
        return AdPayload2(AdSdk.PANGLE, view ?: Any(), AdFormat.BANNER,
            (this@PangleBannerAdapter3.ownerRef?.get()?.mediaExtraInfo?.get("tag_id") as? String?))
    }

    override fun requestAd() { }

    override fun prepareAd() { }

}
