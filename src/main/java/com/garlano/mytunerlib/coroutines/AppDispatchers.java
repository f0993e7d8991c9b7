/*
 * Two process-wide lazy holders, each built from a factory singleton and cast to
 * CoroutineTaskQueue on first read.
 */
package com.garlano.mytunerlib.coroutines;

import com.garlano.mytunerlib.coroutine.support.CoroutineTaskQueue;

import kotlin.Lazy;
import kotlin.SynchronizedLazyImpl;

public abstract class AppDispatchers {
    public static final Lazy primary;
    public static final Lazy secondary;

    static {
        IoScopeFactory ioScopeFactory = IoScopeFactory.instance;
        // SynchronizedLazyImpl runs the factory once under a lock, so concurrent first calls to
        // getPrimary share one queue.
        primary = new SynchronizedLazyImpl(ioScopeFactory);
        DefaultScopeFactory defaultScopeFactory = DefaultScopeFactory.instance;
        secondary = new SynchronizedLazyImpl(defaultScopeFactory);
    }

    public static final CoroutineTaskQueue getPrimary() {
        return (CoroutineTaskQueue) primary.getValue();
    }

    public static final CoroutineTaskQueue getSecondary() {
        return (CoroutineTaskQueue) secondary.getValue();
    }
}
