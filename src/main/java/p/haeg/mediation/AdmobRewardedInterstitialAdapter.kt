/*
 * Sits between AdMob's rewarded interstitial callbacks and the app. loadCallback, which
 * createAdObject hands out, receives the load result and stores the ad in the owner. A coroutine
 * then builds and logs ad info, resolves a network handler and keeps its instance as adController.
 * Back on the main thread it forwards the load to the app's own callback, saves the ad's existing
 * full-screen callback and, through requestAd, replaces it with fullScreenListener. That listener
 * reports show, click and close to adController, passes each event on to the saved callback, and
 * clears the owner's references once the ad closes or fails to show.
 */
package p.haeg.mediation

import android.text.TextUtils
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.mediators.admob.rewardedinterstitial.AHAdmobRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdmobRewardedInterstitialAdapter(private val mediationParams: MediationParams) :
    BaseAdWrapper<AHAdmobRewardedInterstitialAd>(mediationParams) {

    /**
     * The full-screen callback the ad carried when loaded; fullScreenListener forwards every event
     * to it.
     */
    var fullScreenCallback: FullScreenContentCallback? = null

    override fun prepareAd() {
    }

    /**
     * The same callback object is returned on every call, and getAdObject simply delegates here.
     */
    override fun createAdObject(): RewardedInterstitialAdLoadCallback = loadCallback

    override fun getAdObject(): RewardedInterstitialAdLoadCallback = createAdObject()

    fun createAdInfo(
        view: AHAdmobRewardedInterstitialAd?, //admob rewarded interstitial ad
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        // Throws if view is null or holds no ad. creativeId and excludedData are unused, and
        // adUnitId is set as a side effect.
        val rewardedInterstitialAd = view!!.rewardedInterstitialAd
        adUnitId = rewardedInterstitialAd?.adUnitId
        return MediatorExtraData(
            AdSdk.ADMOB,
            rewardedInterstitialAd,
            AdFormat.REWARDED_INTERSTITIAL,
            rewardedInterstitialAd!!.adUnitId
        )
    }

    override fun requestAd() {
        // With no controller, for instance after handleNoNetwork stopped the load path, the
        // listener is not installed and the ad keeps the app's callback.
        adController ?: return
        ownerRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = fullScreenListener
    }

    private val loadCallback: RewardedInterstitialAdLoadCallback =
        object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
                super.onAdLoaded(rewardedAd)
                clearResources()
                ownerRef.get()?.setRewardedInterstitialAd(rewardedAd)
                // first adapter that answered without an error, AdMob otherwise
                val adapterName =
                    rewardedAd.responseInfo.adapterResponses
                        .firstOrNull { it.adError == null && !TextUtils.isEmpty(it.adapterClassName) }
                        ?.adapterClassName
                        ?: AdSdk.ADMOB.getName()

                // If scope is null, nothing below runs and the app's callback never hears of the
                // load.
                scope?.launch {
                    val adInfo = createAdInfo(ownerRef.get(), null, null)
                    AdInfoLogger.logResponseInfo(
                        rewardedAd.responseInfo,
                        adInfo
                    )
                    AdInfoLogger.logAdInfo(
                        rewardedAd,
                        adInfo,
                        adapterName
                    )

                    val callback = mediationParams.adListener as? RewardedInterstitialAdLoadCallback
                    adNetworkHandler = AdNetworkRouter.resolveAdNetwork(
                        createAdInstance(rewardedAd, adInfo, adapterName)
                    )

                    // Returning here also skips the app's onAdLoaded and the callback swap.
                    if (handleNoNetwork(adNetworkHandler, AdFormat.REWARDED_INTERSTITIAL)) {
                        return@launch
                    }

                    adController = adNetworkHandler?.getAdInstance().also {
                        it?.onAdLoaded(adNetworkHandler?.getAdObject())
                    }

                    // This order matters: fullScreenCallback must be read before requestAd
                    // overwrites the ad's callback with fullScreenListener, or the listener would
                    // forward events to itself.
                    withContext(Dispatchers.Main) {
                        callback?.onAdLoaded(rewardedAd)
                        fullScreenCallback = rewardedAd.fullScreenContentCallback
                        requestAd()
                    }
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // Failures skip the coroutine and go straight to the app's callback.
                val callback = mediationParams.adListener as? RewardedInterstitialAdLoadCallback
                callback?.onAdFailedToLoad(loadAdError)
            }
        }


    private val fullScreenListener = object : FullScreenContentCallback() {
        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            adLoader.dispose()
            adController?.onAdDisplayed(ownerRef.get()?.rewardedInterstitialAd)
            fullScreenCallback?.onAdShowedFullScreenContent()
        }

        override fun onAdClicked() {
            super.onAdClicked()
            adController?.onAdClicked()
            fullScreenCallback?.onAdClicked()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            fullScreenCallback?.onAdImpression()
        }

        private fun clearAdReferences() {
            ownerRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = null
            ownerRef.get()?.setRewardedInterstitialAd(null)
        }

        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            adController?.onAdClosed()
            // Cleanup waits for awaitEvents' block. The app's dismiss callback is posted to the
            // main thread, so it may run after clearAdReferences has already detached the ad.
            eventDispatcher.awaitEvents(emptyArray()) {
                clearResources()
                AppUtils.postToMainThread { fullScreenCallback?.onAdDismissedFullScreenContent() }
                clearAdReferences()
            }
        }

        // adController is not told about the failure, and references are cleared at once.
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            fullScreenCallback?.onAdFailedToShowFullScreenContent(adError)
            clearAdReferences()
        }
    }

    override fun releaseResources() {
        // Cleared before the base release, so no later event reaches the app's callback.
        fullScreenCallback = null
        super.releaseResources()
    }
}
