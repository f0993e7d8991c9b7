package com.appharbr.sdk.engine.lifecycle

import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

/**
 * Ties a watched ad to the lifecycle of the screen that shows it; the SDK counts the ad active
 * only while that lifecycle is started.
 */
open class AdLifecycleObserver(ad: Any, lifecycle: Lifecycle) {
    private var adReference: WeakReference<Any>? = WeakReference(ad)
    private var lifecycleReference: WeakReference<Lifecycle>? = WeakReference(lifecycle)

    fun getAdReference(): WeakReference<Any>? = adReference

    fun getLifecycleReference(): WeakReference<Lifecycle>? = lifecycleReference

    /** Forgets the lifecycle, keeping the ad. */
    open fun detach() {
        lifecycleReference = null
    }

    /** Forgets both the ad and its lifecycle. */
    open fun dispose() {
        adReference = null
        lifecycleReference = null
    }
}
