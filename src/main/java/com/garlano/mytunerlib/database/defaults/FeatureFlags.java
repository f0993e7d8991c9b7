package com.garlano.mytunerlib.database.defaults;

import kotlin.Lazy;
import kotlin.SynchronizedLazyImpl;

/**
 * Each value is computed once, on first access, under a lock.
 */
public abstract class FeatureFlags {

    public static final Lazy firstLazy = new SynchronizedLazyImpl(ClientAvailabilityCheck.INSTANCE);

    public static final Lazy secondLazy = new SynchronizedLazyImpl(RequestBodyCheck.INSTANCE);
}
