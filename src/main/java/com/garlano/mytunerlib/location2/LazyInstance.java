/*
 * Holds a process-wide TimedDeferredPair that DeferredPairFactory creates on first access through
 * Kotlin's synchronized lazy, so concurrent first callers of getInstance share one instance.
 */
package com.garlano.mytunerlib.location2;

import com.garlano.mytunerlib.location.TimedDeferredPair;

import kotlin.Lazy;
import kotlin.SynchronizedLazyImpl;

public abstract class LazyInstance {

    public static final Lazy lazyValue;

    static {
        DeferredPairFactory initializer = DeferredPairFactory.INSTANCE;
        lazyValue = new SynchronizedLazyImpl(initializer);
    }

    public static final TimedDeferredPair getInstance() {
        return (TimedDeferredPair) lazyValue.getValue();
    }
}
