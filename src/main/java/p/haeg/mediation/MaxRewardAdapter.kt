/*
 * Delivers rewards for AppLovin MAX rewarded ads. The reward item is found in two reflective
 * searches, and the stored listener is called with the stored MaxAd. create returns null unless
 * the AppLovin classes used here can be loaded.
 */
package p.haeg.mediation

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.adapters.MediationAdapterBase

class MaxRewardAdapter(
    mediationRewardInterceptorParams: RewardInterceptorParams<MaxRewardedAdListener>
) : BaseRewardAd<MaxRewardedAdListener, MaxReward>(mediationRewardInterceptorParams) {
    companion object {
        fun create(mediationRewardInterceptorParams: RewardInterceptorParams<MaxRewardedAdListener>): MaxRewardAdapter? {
            // All three classes must be on the classpath.
            return if (
                AppUtils.classExists("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener") &&
                AppUtils.classExists("com.applovin.mediation.MaxReward") &&
                AppUtils.classExists("com.applovin.mediation.adapters.MediationAdapterBase")
            ) {
                MaxRewardAdapter(mediationRewardInterceptorParams)
            } else null
        }
    }

    override fun extractRewardItem(ad: Any?): MaxReward? {
        // First finds the mediation adapter within the ad, searching to the pre-reward depth. It
        // then finds the MaxReward within that adapter, searching to the reward depth. A miss or
        // wrong type gives null.
        val mediationAdapter = ReflectionHelper.findInstance(AdViewType.UNCACHEABLE,
            MediationAdapterBase::class.java,
            o = ad,
        depth = params.getConfig().getPreRiMd()
        ) as? MediationAdapterBase

        val result = ReflectionHelper.findInstance(AdViewType.UNCACHEABLE,
            MaxReward::class.java,
            o = mediationAdapter,
        depth = params.getConfig().getRiMd()
        ) as? MaxReward
        return result
    }

    override fun onReward(rewardListener: MaxRewardedAdListener, rewardItem: MaxReward) {
        val item = rewardItem ?: return
        // Without a MaxAd behind the reference, the listener is not called.
        val ad = params.getAdRef().get() as? MaxAd ?: return
        rewardListener?.onUserRewarded(ad, item)
    }

    override fun extractRewardListener(ad: Any?): MaxRewardedAdListener? {
        // Ignores ad and reads the stored listener reference.
        return params.getRewardListenerRef()?.get() as? MaxRewardedAdListener
    }
}
