/*
 * Tracks lifecycle observers by the ad they watch, so callers can ask whether an ad's host is
 * visible, or dispose or detach its observers. Keys are WeakReference objects, which compare by
 * identity, so lookups by ad scan every key and compare referents with ===.
 */
package p.haeg.mediation

import androidx.lifecycle.Lifecycle
import com.appharbr.sdk.engine.lifecycle.AdLifecycleObserver
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

internal object AdLifecycleRegistry {
    private val observers: ConcurrentHashMap<WeakReference<Any>, AdLifecycleObserver> =
        ConcurrentHashMap()

    fun register(adLifecycleObserver: AdLifecycleObserver) {
        adLifecycleObserver.getAdReference()?.let { observerRef ->
            observers[observerRef] = adLifecycleObserver
        }
    }

    /**
     * Removal works only when getAdReference returns the same WeakReference instance that register
     * stored; a new reference to the same ad matches no key.
     */
    fun unregister(adLifecycleObserver: AdLifecycleObserver) {
        adLifecycleObserver.getAdReference()?.let { observerRef ->
            observers.remove(observerRef)
        }
    }

    fun isActiveFor(ad: Any?): Boolean {
        if (ad == null) return false
        val key = observers.keys.find { it.get() === ad } ?: return false
        val observer = observers[key] ?: return false
        val lifecycle = observer.getLifecycleReference()?.get() ?: return false

        // The result is true only for STARTED or RESUMED; a null ad, no matching entry or a
        // cleared lifecycle reference gives false.
        val state = lifecycle.currentState
        return state == Lifecycle.State.STARTED || state == Lifecycle.State.RESUMED
    }

    fun disposeFor(ad: Any?) {
        if (ad == null) return
        // Removing entries during the loop is allowed because ConcurrentHashMap iterators are
        // weakly consistent, and every entry for the ad is disposed, not just the first.
        for (key in observers.keys) {
            if (key.get() === ad) {
                observers[key]?.dispose()
                observers.remove(key)
            }
        }
    }

    fun detachFor(ad: Any?) {
        for (entry in observers.entries) {
            // Cleared references are skipped, so a null ad never matches any entry.
            val referent = entry.key.get() ?: continue
            if (referent === ad) {
                observers[entry.key]?.detach()
                observers.remove(entry.key)
            }
        }
    }
}
