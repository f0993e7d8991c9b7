/*
 * Holds one value that BootOffset.INSTANCE computes on first access, under a lock.
 */
package com.garlano.mytunerlib.device;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class BootClockHolder {

    public static final Lazy bootOffset = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, BootOffset.INSTANCE);
}
