/*
 * Wraps a Pangle rewarded load so the SDK reports to a proxy load listener, which forwards to the
 * app's listener. When an ad loads, the proxy keeps a weak reference to it and attaches an
 * interaction listener. It then builds a payload and, on the coroutine scope, creates a
 * PangleRewardedAdapter controller from an AdSession. After the controller has seen the load, the
 * app's onAdLoaded runs on Main. Show, click and dismiss events reach only the controller, and
 * reward callbacks are ignored.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PangleRewardedAdapter2(
    mediationParams: MediationParams
) : BaseAdWrapper<PAGRewardedAd>(mediationParams) {

    /**
     * Unlike a safe cast, this cast throws during construction if the params carry a listener of
     * another type.
     */
    private var adLoadListener: PAGRewardedAdLoadListener =
        mediationParams.adListener as PAGRewardedAdLoadListener

    init {
        reinitialize()
    }

    override fun prepareAd() {
        // no preprocessing needed
    }

    override fun requestAd() {
        // no implementation here
    }

    override fun createAdObject(): PAGRewardedAdLoadListener = loadListenerProxy

    private val loadListenerProxy = object : PAGRewardedAdLoadListener {
        override fun onAdLoaded(adInstance: PAGRewardedAd) {
            clearResources()
            // Must be set before createAdInfo, which reads the tag from ownerRef and not from its
            // argument.
            ownerRef = WeakReference(adInstance)
            // Attached before the load is forwarded, so show, click and dismiss events can reach
            // the controller.
            adInstance.setAdInteractionListener(interactionListener)
            val adInfo = createAdInfo(adInstance, null, null)
            adInfo.adSdk = AdSdk.PANGLE
            // With a null scope, neither the controller nor the app is told of the load.
            scope?.launch {
                adController = PangleRewardedAdapter(
                    AdSession(
                        adLoader,
                        adInfo,
                        adInstance,
                        eventDispatcher,
                        listener
                    )
                )
                adController!!.onAdLoaded(adInstance)
                withContext(Dispatchers.Main) {
                    adLoadListener.onAdLoaded(adInstance)
                }
            }
        }

        override fun onError(errCode: Int, errMessage: String?) {
            // A load error is passed straight through, because no controller exists yet.
            adLoadListener.onError(errCode, errMessage)
        }
    }

    val interactionListener: PAGRewardedAdInteractionListener = object : PAGRewardedAdInteractionListener {
        override fun onAdShowed() {
            // The loader is disposed once the ad is shown, before the controller is told.
            adLoader.dispose()
            adController?.onAdDisplayed(ownerRef?.get())
        }

        override fun onAdClicked() {
            adController?.onAdClicked()
        }

        override fun onAdDismissed() {
            adController?.onAdClosed()
        }

        override fun onUserEarnedReward(rewardItem: PAGRewardItem?) {
            // Not implemented
        }

        override fun onUserEarnedRewardFail(errCode: Int, errMessage: String?) {
            // Not implemented
        }
    }

    fun createAdInfo(
        view: PAGRewardedAd?,
        creativeId: String?,
        excludedData: Any?
    ): AdPayload2 = AdPayload2(
        AdSdk.PANGLE,
        view ?: Any(),
        AdFormat.REWARDED,
        (ownerRef?.get() as? PangleAd)
            ?.mediaExtraInfo?.get("tag_id") as? String
    )
}
