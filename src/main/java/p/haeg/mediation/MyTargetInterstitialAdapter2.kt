/*
 * Wraps a MyTarget interstitial load so that the SDK's callbacks pass through a proxy listener
 * before they reach the app's listener. createAdObject hands out that proxy. When an ad loads, the
 * proxy keeps a weak reference to it and builds a payload whose ad source is also stored as
 * adUnitId. It then creates a controller on the coroutine scope, reports the load to it, and
 * forwards onLoad on the main thread. Click, display and dismiss callbacks go to the controller
 * first and then to the external listener that prepareAd chose.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.InterstitialAd
import com.my.target.ads.InterstitialAd.InterstitialAdListener
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MyTargetInterstitialAdapter2(
    private val mediationParams: MediationParams
) : BaseAdWrapper<InterstitialAd>(mediationParams) {

    private var externalListener: InterstitialAdListener? = null

    init {
        reinitialize()
    }

    override fun prepareAd() {
        // The safe cast yields null for a listener of another type, which then falls back to the
        // held ad's own listener.
        val newListener = mediationParams.adListener as? InterstitialAdListener
        // With no ad still referenced there is no fallback, so externalListener can stay null and
        // forwarding is then skipped.
        ownerRef?.get()?.let {
            externalListener = newListener ?: it.listener
        } ?: run { externalListener = newListener }
    }

    override fun requestAd() {
        // no implementation here
    }

    override fun createAdObject(): Any = adListenerProxy

    private val adListenerProxy = object : InterstitialAdListener {
        override fun onLoad(ad: InterstitialAd) {
            // Runs before ownerRef is replaced, so leftovers from an earlier ad are cleared before
            // the new one is adopted.
            clearResources()
            ownerRef = WeakReference(ad)
            val adInfo = createAdInfo(ad, null, null)
            adInfo.adSdk = AdSdk.MYTARGET
            // If scope is null, no controller is created and the app never receives onLoad.
            scope?.launch {
                adController = ListenerFactory().createListener(
                    createAdInstance(
                        ad,
                        adInfo,
                        "MyTargetMediationAdapter"
                    )
                )
                adController!!.onAdLoaded(ad)
                // Only the app callback moves to Main, and it runs after the controller has seen
                // the load.
                withContext(Dispatchers.Main) {
                    externalListener?.onLoad(ad)
                }
            }
        }

        // No controller exists for a failed load, so the failure is only forwarded.
        override fun onNoAd(error: IAdLoadingError, ad: InterstitialAd) {
            externalListener?.onNoAd(error, ad)
        }

        override fun onClick(ad: InterstitialAd) {
            adController?.onAdClicked()
            externalListener?.onClick(ad)
        }

        override fun onDismiss(ad: InterstitialAd) {
            // The controller gets onAdClosed before onStop, and both happen before the app hears
            // of the dismissal.
            adController?.onAdClosed()
            adController?.onStop()
            externalListener?.onDismiss(ad)
        }

        override fun onVideoCompleted(ad: InterstitialAd) {
            externalListener?.onVideoCompleted(ad)
        }

        override fun onDisplay(ad: InterstitialAd) {
            adLoader.dispose()
            adController?.onAdDisplayed(ownerRef?.get())
            externalListener?.onDisplay(ad)
        }
    }

    /**
     * A null ad and a null adSource both give an empty string.
     */
    private fun getAdSource(ad: InterstitialAd?): String {
        if (ad == null) {
            return ""
        }
        return ad.adSource ?: ""
    }

    /**
     * Has a side effect: whatever source is returned, including an empty one, overwrites adUnitId.
     */
    fun createAdInfo(
        view: InterstitialAd?,
        creativeId: String?,
        excludedData: Any?
    ): AdPayload2 = AdPayload2(
        AdSdk.MYTARGET,
        view,
        AdFormat.INTERSTITIAL,
        getAdSource(view).also { adUnitId = it }
    )
}
