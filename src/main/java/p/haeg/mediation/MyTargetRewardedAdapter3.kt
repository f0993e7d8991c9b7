/*
 * Intercepts the callbacks of a myTarget rewarded ad, mirrors them into an ad controller and then
 * passes each one on to the app's own listener. The proxy listener returned by createAdObject is
 * the entry point. Its onLoad keeps a weak reference to the ad and builds a
 * MyTargetRewardedAdapter2 controller on the coroutine scope. Later callbacks reach that
 * controller through adController. prepareAd must run before callbacks arrive, because listener3
 * stays null until then and events would reach only the controller.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.Reward
import com.my.target.ads.RewardedAd
import com.my.target.common.models.IAdLoadingError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

internal class MyTargetRewardedAdapter3(mediationParams: MediationParams) : BaseAdWrapper<RewardedAd>(mediationParams) {

    private val mediationParams: MediationParams

    private var listener3 : RewardedAd.RewardedAdListener? = null

    init {
        this.mediationParams = mediationParams

        reinitialize()
    }

    /**
     * Every callback updates the controller first and then forwards to listener3. onNoAd and
     * onReward go straight to listener3.
     */
    private val rewardedListenerProxy = object : RewardedAd.RewardedAdListener {
        override fun onLoad(ad: RewardedAd) {
            // State from any earlier load is cleared before the new ad is kept. The ad is held
            // only weakly, so the wrapper does not keep it alive.
            clearResources()
            ownerRef = WeakReference(ad)
            val extraData = createAdData(ad, null, null)
            val adData = extraData.apply { adSdk = AdSdk.MYTARGET }
            // The controller is created on scope, and the app's onLoad is posted to Main only
            // after the controller has handled onAdLoaded. If scope is null, neither the
            // controller nor the app's onLoad happens.
            scope?.launch {
                adController = MyTargetRewardedAdapter2(createAdInstance(ad, adData, "MyTargetMediationAdapter"))
                adController?.onAdLoaded(ad)
                withContext(Dispatchers.Main) {
                    listener3?.onLoad(ad)
                }
            }
        }


        override fun onNoAd(error: IAdLoadingError, ad: RewardedAd) {
            listener3?.onNoAd(error, ad)
        }

        override fun onDismiss(ad: RewardedAd) {
            if(adController != null) {
                adController?.onAdClosed()
                adController?.onStop()
            }
            listener3?.onDismiss(ad)
        }

        override fun onDisplay(ad: RewardedAd) {
            // The loader is disposed once the ad shows. The controller gets the weakly held ad,
            // which is null if it has already been collected.
            adLoader.dispose()
            adController?.onAdDisplayed(ownerRef.get())
            listener3?.onDisplay(ad)
        }

        override fun onClick(ad: RewardedAd) {
            adController?.onAdClicked()
            listener3?.onClick(ad)
        }

        override fun onReward(reward: Reward, ad: RewardedAd) {
            listener3?.onReward(reward, ad)
        }
    }

    /**
     * An ad with no source, or a null ad, yields an empty string.
     */
    private fun getAdSourceName(ad: RewardedAd?): String = ad?.adSource ?: ""

    override fun requestAd() {
    }

    fun createAdData(view: RewardedAd, creativeId: String?, excludedData: Any?): MediatorExtraData {
        // This also stores the ad source in the inherited adUnitId field as a side effect.
        adUnitId = getAdSourceName(view)
        return MediatorExtraData(AdSdk.MYTARGET, view, AdFormat.INTERSTITIAL, adUnitId)
    }

    override fun createAdObject(): Any {
        return rewardedListenerProxy
    }

    override fun prepareAd() {
        // A listener passed in the params takes priority; otherwise the listener
        // already set on the loaded ad is used.
        listener3 = mediationParams.adListener as? RewardedAd.RewardedAdListener ?: ownerRef.get()?.listener
    }
}
