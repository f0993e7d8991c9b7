package p.haeg.mediation

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import net.premiumads.sdk.admob.PremiumRewardedAd

/**
 * PremiumRewardListener is a custom implementation of the OnUserEarnedRewardListener interface.
 * <br></br><br></br>This class is responsible for handling the onUserEarnedReward event.
 * <br></br>It triggers the onUserEarnedReward event on the associated MediationRewardedAdCallback, if available.
 *
 * @param rewardedAd The PremiumRewardedAd that this listener is associated with.
 */
class PremiumRewardListener(private val rewardedAd: Any) : OnUserEarnedRewardListener {

    /**
     * This method is triggered when a reward is earned by the user.
     * <br></br><br></br>If a MediationRewardedAdCallback is associated with the PremiumRewardedAd, this method triggers
     * the onUserEarnedReward event on that callback.
     *
     * @param rewardItem The reward item that was earned by the user.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        // The cast throws if the object passed in is not a PremiumRewardedAd.
        val callback = (rewardedAd as PremiumRewardedAd).myRewardedAdCallback
        // If no callback has been set, the reward is silently dropped.
        callback?.onUserEarnedReward(rewardItem)
    }
}
