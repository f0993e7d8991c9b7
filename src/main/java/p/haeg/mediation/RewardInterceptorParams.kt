/*
 * Carries what a reward interceptor needs: the ad and an optional reward listener, both held
 * weakly so they can be collected, plus the event bus, coroutine scope and connectivity config.
 */
package p.haeg.mediation

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

class RewardInterceptorParams<T>(
    private val adRef: WeakReference<Any>,
    private val eventBus: EventBus,
    private val coroutineScope: CoroutineScope,
    private val config: ConnectivityState,
    private val rewardListenerRef: WeakReference<T>?
) {

    fun getConfig(): ConnectivityState {
        return config
    }

    fun getCoroutineScope(): CoroutineScope {
        return coroutineScope
    }

    fun getEventBus(): EventBus {
        return eventBus
    }

    fun getAdRef(): WeakReference<Any> {
        return adRef
    }

    fun getRewardListenerRef(): WeakReference<T>? {
        return rewardListenerRef
    }


    /**
     * WeakReference does not override equals, so refs compare by identity: two params wrapping the
     * same ad in separate WeakReference objects are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardInterceptorParams<*>) return false

        if (adRef != other.adRef) return false
        if (eventBus != other.eventBus) return false
        if (coroutineScope != other.coroutineScope) return false
        if (config != other.config) return false
        if (rewardListenerRef != other.rewardListenerRef) return false

        return true
    }

    /**
     * Clears the referents, not the fields, so equals and hashCode stay unchanged while get() then
     * returns null.
     */
    fun clearRefs() {
        adRef.clear()
        rewardListenerRef?.clear()
    }

    override fun hashCode(): Int {
        var result = adRef.hashCode()
        result = 31 * result + eventBus.hashCode()
        result = 31 * result + coroutineScope.hashCode()
        result = 31 * result + config.hashCode()
        // A null listener ref adds 0, matching equals, which treats two nulls as equal.
        result = 31 * result + (rewardListenerRef?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MediationRewardInterceptorParams(" +
                "weakRefOfAd=$adRef, " +
                "eventBus=$eventBus, " +
                "coroutineScope=$coroutineScope, " +
                "config=$config, " +
                "weakRefOfRewardListener=$rewardListenerRef)"
    }
}
