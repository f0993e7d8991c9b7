/*
 * Holds two lazily created values, each built on first access from its own initializer singleton.
 */
package com.garlano.mytunerlib.database.defaults;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class FeatureFlags {

    public static final Lazy firstLazy = LazyKt.lazy(ClientAvailabilityCheck.INSTANCE);

    public static final Lazy secondLazy = LazyKt.lazy(RequestBodyCheck.INSTANCE);
}
