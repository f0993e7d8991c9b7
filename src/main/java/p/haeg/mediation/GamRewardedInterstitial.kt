/*
 * Wraps a Google Ad Manager rewarded interstitial so the app's own load and full-screen callbacks
 * still fire while the ad is routed through an ad-network handler and controller. On a successful
 * load, the load callback stores the ad on the owner and builds extra data in a coroutine. It then
 * resolves a handler and controller, and on the main thread notifies the app listener. Next it
 * captures the ad's current full-screen callback and calls requestAd to put fullScreenListener in
 * its place. fullScreenListener forwards each event to the captured callback and reports close and
 * display to the controller. It clears the owner's ad references on dismissal or show failure.
 */
package p.haeg.mediation

import android.text.TextUtils
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.mediators.gam.rewardedinterstitial.AHGAMRewardedInterstitialAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GamRewardedInterstitial(private val mediationParams: MediationParams) :
    BaseAdWrapper<AHGAMRewardedInterstitialAd>(mediationParams) {

    /**
     * The app's own full-screen callback, captured after load; fullScreenListener forwards every
     * event to it. Once releaseResources sets it to null, events are no longer relayed to the app.
     */
    var fullScreenCallback: FullScreenContentCallback? = null

    override fun prepareAd() {}

    /**
     * fullScreenListener is installed only when a controller exists; without one, whatever
     * callback the app set stays on the ad.
     */
    override fun requestAd() {
        adController?.let {
            ownerRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = fullScreenListener
        }
    }

    /**
     * The callback is detached before the ad is dropped, so the released ad no longer holds
     * fullScreenListener.
     */
    private fun clearAdReferences() {
        ownerRef.get()?.rewardedInterstitialAd?.fullScreenContentCallback = null
        ownerRef.get()?.rewardedInterstitialAd = null
    }

    override fun createAdObject(): RewardedInterstitialAdLoadCallback? {
        return getAdLoadCallback()
    }

    fun getAdLoadCallback(): RewardedInterstitialAdLoadCallback? {
        return loadCallback
    }

    override fun releaseResources() {
        fullScreenCallback = null
        super.releaseResources()
    }

    private val loadCallback: RewardedInterstitialAdLoadCallback? =
        object : RewardedInterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedInterstitialAd) {
                super.onAdLoaded(ad)
                clearResources()

                ownerRef.get()?.setRewardedInterstitialAd(ad)

                // First adapter that served the ad without an error, otherwise GAM itself
                val mediationName =
                    ad.responseInfo.adapterResponses.firstOrNull { it.adError == null && !TextUtils.isEmpty(it.adapterClassName) }?.adapterClassName
                        ?: AdSdk.GAM.getName()

                scope?.launch {
                    // If the owner reference is already gone, the coroutine stops here and the app
                    // listener never hears of the load.
                    val adInfo = buildAdInfo(ownerRef.get() ?: return@launch, null, null)
                    AdInfoLogger.logResponseInfo(ad.responseInfo, adInfo)
                    AdInfoLogger.logAdInfo(ad, adInfo, mediationName)

                    val listener =
                        mediationParams.adListener as? RewardedInterstitialAdLoadCallback

                    adNetworkHandler = AdNetworkRouter.instance
                        .resolveAdNetwork(createAdInstance(ad, adInfo, mediationName))

                    // When this returns true, the app listener gets no onAdLoaded and requestAd is
                    // never called, so no full-screen interception happens.
                    if (handleNoNetwork(
                            adNetworkHandler,
                            AdFormat.REWARDED_INTERSTITIAL
                        )
                    ) return@launch

                    adController = adNetworkHandler?.getAdInstance()
                    adController?.onAdLoaded(adNetworkHandler?.getAdObject())

                    withContext(Dispatchers.Main) {
                        listener?.onAdLoaded(ad)
                        // This is read after the app listener ran, so a callback the app set
                        // inside onAdLoaded is captured before requestAd overwrites it.
                        fullScreenCallback = ad.fullScreenContentCallback
                        requestAd()
                    }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)

                val listener =
                    mediationParams.adListener as? RewardedInterstitialAdLoadCallback
                listener?.onAdFailedToLoad(adError)
            }
        }


    fun buildAdInfo(
        view: AHGAMRewardedInterstitialAd,
        creativeId: String?,
        excludedData: Any?
    ): MediatorExtraData {
        val rewardedInterstitialAd = view.rewardedInterstitialAd
        // Building the info also records the ad unit id on the wrapper as a side effect.
        adUnitId = rewardedInterstitialAd?.adUnitId
        return MediatorExtraData(
            AdSdk.GAM,
            rewardedInterstitialAd,
            AdFormat.REWARDED_INTERSTITIAL,
            rewardedInterstitialAd.adUnitId
        )
    }

    private val fullScreenListener: FullScreenContentCallback? =
        object : FullScreenContentCallback() {

            override fun onAdClicked() {
                super.onAdClicked()
                fullScreenCallback?.onAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                // The controller learns of the close right away. The app's dismissal callback
                // waits until awaitEvents finishes, and is then posted to the main thread.
                adController?.onAdClosed()
                eventDispatcher.awaitEvents(emptyArray()) {
                    clearResources()
                    AppUtils.postToMainThread {
                        fullScreenCallback?.onAdDismissedFullScreenContent()
                    }
                    clearAdReferences()
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // Show failure goes straight to the app and clears references without notifying
                // the controller.
                fullScreenCallback?.onAdFailedToShowFullScreenContent(adError)
                clearAdReferences()
            }

            override fun onAdImpression() {
                super.onAdImpression()

                fullScreenCallback?.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
                // The loader is disposed at show time, and the controller receives the ad
                // currently stored on the owner.
                adLoader.dispose()
                adController?.onAdDisplayed(ownerRef.get()?.rewardedInterstitialAd)
                fullScreenCallback?.onAdShowedFullScreenContent()
            }
        }

}
