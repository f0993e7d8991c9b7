package com.garlano.mytunerlib.device;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;

/**
 * The wall-clock time of the last boot: added to a time counted from boot (a scan's timestamp) it
 * gives epoch milliseconds.
 */
public final class BootOffset implements Function0<Long> {
    public static final BootOffset INSTANCE = new BootOffset();

    @Override
    public Long invoke() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
