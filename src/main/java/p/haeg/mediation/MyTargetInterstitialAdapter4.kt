/*
 * Intercepts a MyTarget view's listener to observe its ad lifecycle: prepareAd saves the existing
 * listener, requestAd installs a wrapper, and each wrapped callback does its own work before
 * forwarding to the saved one. On load, the wrapper builds an ad controller that later receives
 * click and show events.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MyTargetInterstitialAdapter4(mediationParams: MediationParams) :
    BaseAdWrapper<MyTargetView>(mediationParams) {

    private var adListener: MyTargetView.MyTargetViewListener = createListener()
    private var originalListener: MyTargetView.MyTargetViewListener? = null

    init {
        // Base setup runs once the wrapping listener exists
        reinitialize()
    }

    override fun prepareAd() {
        // Must run before requestAd; afterwards this would read back the wrapper itself, and every
        // forward would loop into it.
        originalListener = ownerRef?.get()?.listener
    }

    override fun requestAd() {
        ownerRef?.get()?.listener = adListener
    }

    fun createAdData(
        adObject: MyTargetView,
        creativeId: String?,
        excludedData: Any?,
    ): MediatorExtraData {
        // Sets adUnitId to the view's simple class name, e.g. "MyTargetView" for a plain view;
        // creativeId and excludedData are not read.
        adUnitId = adObject.javaClass.simpleName
        val data = MediatorExtraData(AdSdk.MYTARGET, adObject, AdFormat.INTERSTITIAL, adUnitId)
        return data
    }

    override fun createAdObject(): Any {
        return adListener
    }

    private fun createListener(): MyTargetView.MyTargetViewListener {
        return object : MyTargetView.MyTargetViewListener {
            override fun onLoad(p0: MyTargetView) {
                try {
                    clearResources()
                    ownerRef = WeakReference(p0)
                    val data = createAdData(p0, null, null)
                    data.adSdk = AdSdk.MYTARGET
                    // With a scope, the controller is built in a coroutine and the original onLoad
                    // is posted to the main thread afterwards, even if building failed; without a
                    // scope, it is called directly.
                    scope?.launch {
                        try {
                            adController = AdWrapper2(createAdInstance(p0, data, "MyTargetMediationAdapter"))
                            adController?.onAdLoaded(p0)
                        } catch (e: Exception) {
                            ErrorLogger.log(e)
                        }
                        withContext(Dispatchers.Main) {
                            originalListener?.onLoad(p0)
                        }
                    } ?: originalListener?.onLoad(p0)
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                    originalListener?.onLoad(p0)
                }
            }

            override fun onNoAd(p0: IAdLoadingError, p1: MyTargetView) {
                originalListener?.onNoAd(p0, p1)
            }

            override fun onClick(p0: MyTargetView) {
                adController?.onAdClicked()
                originalListener?.onClick(p0)
            }

            override fun onShow(p0: MyTargetView) {
                adLoader?.dispose()
                // ownerRef is weak, so the shown view passed on may be null.
                adController?.onAdShown(ownerRef?.get())
                originalListener?.onShow(p0)
            }
        }
    }
}
