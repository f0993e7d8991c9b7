/*
 * Intercepts the user-earned-reward listener of a Google Mobile Ads object. ReflectionHelper
 * locates the listener, which is kept as originalListener, and a wrapper is written into every
 * matching field of its parent object. The wrapper forwards each reward to the original listener
 * and then calls destroy. The reward item is read later on the main thread, and Factory builds an
 * instance only when both Google classes can be found.
 */
package p.haeg.mediation

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import p.haeg.mediation.ReflectionId.UNCACHEABLE

class RewardInterceptor(
    mediationRewardInterceptorParams: RewardInterceptorParams<OnUserEarnedRewardListener?>,
) : BaseRewardAd<OnUserEarnedRewardListener?, RewardItem?>(mediationRewardInterceptorParams) {
    /**
     * Volatile so the value written during extraction is visible to the reward callback and to
     * clear, whichever thread they run on.
     */
    @Volatile
    private var originalListener: OnUserEarnedRewardListener? = null

    override fun extractRewardListener(adInstance: Any?): OnUserEarnedRewardListener? {
        val listenerMatch =
            ReflectionHelper.findResult(
                UNCACHEABLE,
                OnUserEarnedRewardListener::class.java, adInstance,
                params.getConfig().getLMd()
            )
        // With no match, originalListener is null and the returned wrapper is installed nowhere.
        originalListener = listenerMatch?.value as OnUserEarnedRewardListener?

        val newListener =
            OnUserEarnedRewardListener { item ->
                originalListener?.onUserEarnedReward(item)
                // destroy is called after each forwarded reward, so the wrapper also ends this
                // interceptor's work.
                destroy()
            }


        // Replace the field in the original object with the new listener
        listenerMatch.takeIf { it != null }?.let { kotlinMappedValue ->
            kotlinMappedValue.parent?.let { source ->
                source.javaClass.declaredFields?.forEach { field ->
                    field.isAccessible = true
                    // Every field of exactly this type declared on the parent's own class is
                    // overwritten, not just the matched one; fields inherited from superclasses
                    // are not scanned.
                    if (field.type == OnUserEarnedRewardListener::class.java) {
                        field[kotlinMappedValue.parent] = newListener
                    }
                }
            }
        }


        return newListener
    }


    override fun onReward(
        listener: OnUserEarnedRewardListener?,
        rewardItem: RewardItem?,
    ) {
        // A null reward item means the listener is never called.
        rewardItem ?: return
        listener?.onUserEarnedReward(rewardItem)
    }


    override fun clear() {
        super.clear()
        originalListener = null
    }

    override fun extractRewardItem(ad: Any?): RewardItem? {

        // The result always comes back as null. The item only lands in rewardItem once this
        // main-thread coroutine runs, and it is null when the ad is not a RewardedAd.
        params.getCoroutineScope().launch(Dispatchers.Main) {
            val rewardedAd = ad as? RewardedAd
            val rewardItem = rewardedAd?.rewardItem
            this@RewardInterceptor.rewardItem = rewardItem
        }
        return null
    }

    companion object Factory {
        fun createFor(mediationRewardInterceptorParams: RewardInterceptorParams<OnUserEarnedRewardListener?>): RewardInterceptor? {
            // Returns null if either class is missing, so callers must handle having no
            // interceptor.
            return if (AppUtils.classExists("com.google.android.gms.ads.OnUserEarnedRewardListener") &&
                AppUtils.classExists("com.google.android.gms.ads.rewarded.RewardedAd")
            ) RewardInterceptor(mediationRewardInterceptorParams) else null
        }
    }
}
