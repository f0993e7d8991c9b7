/*
 * Sits between a Yandex rewarded ad load and the app so the ad can be checked first. The app's
 * RewardedAdLoadListener from mediationParams is kept, and createAdObject hands out
 * yandexLoadListener instead. When an ad loads it is held weakly, given yandexEventListener, and
 * routed to a network handler on the params' scope; the app's onAdLoaded is called on the main
 * dispatcher only after that coroutine completes. Clicks, dismissals and shows then reach
 * adController, while load failures are logged and forwarded.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class YandexRewardedAdapter3(mediationParams: MediationParams) :
    BaseAdWrapper<RewardedAd>(mediationParams) {

    /**
     * Null when the listener in mediationParams is not a RewardedAdLoadListener, in which case
     * load results are not relayed.
     */
    var loadListener: RewardedAdLoadListener? = null

    init {
        loadListener = mediationParams.adListener as? RewardedAdLoadListener
        reinitialize()
    }

    val yandexLoadListener = object : RewardedAdLoadListener {
        override fun onAdFailedToLoad(error: AdRequestError) {
            ErrorLogger.logError("Yandex onAdFailedToLoad -> ${error.code} | ${error.adUnitId}")
            loadListener?.onAdFailedToLoad(error)
        }

        override fun onAdLoaded(rewarded: RewardedAd) {
            // Runs before the new ad is stored, so it acts on the previous state.
            clearResources()
            // A weak reference, so this wrapper does not keep the ad alive.
            ownerRef = WeakReference(rewarded)
            rewarded.setAdEventListener(yandexEventListener)
            val extraData = createMediatorData(ownerRef?.get())
            val params = createAdInstance(rewarded, extraData, "YandexMediationAdapter")
            params.getScope().launch {
                adNetworkHandler =
                    AdNetworkRouter.instance.resolveAdNetwork(params)
                // When handleNoNetwork reports true the controller is left unset, but completion
                // still fires and the app still gets onAdLoaded.
                if (handleNoNetwork(adNetworkHandler, AdFormat.REWARDED)) return@launch
                adController = adNetworkHandler?.getAdInstance()
                adController?.onAdLoaded(adNetworkHandler?.getAdObject())
            }.invokeOnCompletion {
                AdScopes.getScope().launch(Dispatchers.Main) {
                    loadListener?.onAdLoaded(rewarded)
                }
            }
        }
    }

    val yandexEventListener = object : RewardedAdEventListener {
        override fun onAdClicked() {
            adController?.onAdClicked()
            ErrorLogger.log("Yandex onAdClicked")
        }

        override fun onAdDismissed() {
            adController?.onAdClosed()
            ErrorLogger.log("Yandex onAdDismissed")
        }

        // Show failures and impressions are only logged and never reach adController.
        override fun onAdFailedToShow(adError: AdError) {
            ErrorLogger.log("Yandex onAdFailedToShow")
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
            ErrorLogger.log("Yandex onAdImpression")
        }

        override fun onAdShown() {
            // The weakly held ad may already be gone, in which case null is passed.
            adController?.onAdDisplayed(ownerRef?.get())
            ErrorLogger.log("Yandex onAdShown")
        }

        override fun onRewarded(reward: Reward) {
            // Rewards are only logged; nothing is forwarded.
            ErrorLogger.log("Yandex onRewarded -> ${reward.amount} | ${reward.type}")
        }
    }

    fun createMediatorData(
        view: RewardedAd?,
        creativeId: String? = null,
        excludedData: Any? = null
    ): MediatorExtraData {
        // Also sets the wrapper's adUnitId; null when the ad or its info is null.
        adUnitId = view?.info?.adUnitId
        return MediatorExtraData(AdSdk.YANDEX, view, AdFormat.REWARDED, adUnitId)
    }

    override fun createAdObject(): RewardedAdLoadListener? {
        return yandexLoadListener
    }

    /**
     * Empty: the load flow is driven only by callbacks on yandexLoadListener.
     */
    override fun prepareAd() {}
    override fun requestAd() {}
}
