package com.garlano.mytunerlib.coroutines;

import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Holds two process-wide task queues, each built on first access.
 */
public abstract class AppDispatchers {
    public static final Lazy primary;
    public static final Lazy secondary;

    static {
        IoScopeFactory ioScopeFactory = IoScopeFactory.INSTANCE;
        // SynchronizedLazyImpl makes concurrent first calls receive the same instance.
        primary = LazyKt.lazy(ioScopeFactory);
        DefaultScopeFactory defaultScopeFactory = DefaultScopeFactory.INSTANCE;
        secondary = LazyKt.lazy(defaultScopeFactory);
    }

    public static final CoroutineTaskQueue getPrimary() {
        return (CoroutineTaskQueue) primary.getValue();
    }

    public static final CoroutineTaskQueue getSecondary() {
        return (CoroutineTaskQueue) secondary.getValue();
    }
}
