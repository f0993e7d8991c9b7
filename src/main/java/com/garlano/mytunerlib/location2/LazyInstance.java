/*
 * Holds one process-wide TimedDeferredPair: the first getInstance call runs
 * DeferredPairFactory.INSTANCE, and later calls return the cached value.
 */
package com.garlano.mytunerlib.location2;

import com.garlano.mytunerlib.location.TimedDeferredPair;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LazyInstance {

    public static final Lazy lazyValue;

    static {
        DeferredPairFactory initializer = DeferredPairFactory.INSTANCE;
        // Kotlin's default lazy mode is synchronized, so racing first calls still initialize once.
        lazyValue = LazyKt.lazy(initializer);
    }

    public static final TimedDeferredPair getInstance() {
        return (TimedDeferredPair) lazyValue.getValue();
    }
}
