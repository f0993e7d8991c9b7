/*
 * Grants a reward, at most once, to a listener taken from the referenced ad. Construction pulls
 * the listener and item through subclass hooks and, when a listener is found, subscribes to two ad
 * events. A force-close event then delivers the reward on the main thread. clear() drops both
 * values, releases the params references and unsubscribes.
 */
package p.haeg.mediation

import com.appharbr.sdk.engine.AdBlockReason
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseRewardAd<L, R>(
    protected val params: RewardInterceptorParams<L>
) {

    @Volatile
    protected var rewardListener: L?
    @Volatile
    protected var rewardItem: R?
    private val listeners = mutableListOf<EventBusParams<*>>()
    /**
     * The first granted reward or destroy() sets this; once it is true, no reward is delivered.
     */
    private val destroyed = AtomicBoolean(false)

    init {
        val ad = params.getAdRef().get()
        rewardListener = extractRewardListener(ad)
        rewardItem = extractRewardItem(ad)
        registerListeners()
    }

    protected abstract fun extractRewardListener(ad: Any?): L?
    protected abstract fun extractRewardItem(ad: Any?): R?
    protected abstract fun onReward(listener: L, item: R)

    /**
     * Listener and item are captured before the launch, so a later clear() cannot null them for
     * the queued coroutine; compareAndSet then lets just one launch through.
     */
    private fun dispatchReward() {
        val listener = rewardListener ?: return
        val item = rewardItem ?: return
        AdScopes.getScope().launch(Dispatchers.Main) {
            if (!destroyed.compareAndSet(false, true)) return@launch
            grantReward(listener, item)
        }
    }

    private fun beforeAdForceClose(container: Any) {
        dispatchReward()
    }

    /**
     * When shouldBlock reports false, the listener and item are dropped, so a later force-close
     * grants nothing.
     */
    private fun onAdBlocked(reasons: Array<AdBlockReason>) {
        if (!AdBlockReasonChecker.shouldBlock(reasons)) {
            clear()
        }
    }

    fun destroy() {
        destroyed.set(true)
        clear()
    }

    val isDestroyed: Boolean get() = destroyed.get()

    @Synchronized
    private fun grantReward(listener: L, item: R) {
        onReward(listener, item)
        clear()
    }

    open fun clear() {
        rewardListener = null
        rewardItem = null
        params.clearRefs()
        params.getEventBus().unregisterAll(listeners)
    }

    private fun registerListeners() {
        if (rewardListener != null) {
            listeners.add(
                EventBusParams(
                    AdEvent.BEFORE_AD_FORCE_CLOSED,
                    ::beforeAdForceClose
                )
            )
            
            listeners.add(
                EventBusParams(
                    AdEvent.ON_AD_BLOCKED,
                    ::onAdBlocked
                )
            )
            params.getEventBus().registerAll(listeners)
        }
    }
}
