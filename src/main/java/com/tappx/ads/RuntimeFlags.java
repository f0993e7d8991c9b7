package com.tappx.ads;

/**
 * Process-wide switches of the SDK; off unless set.
 */
public final class RuntimeFlags {

    /** Every banner page is shown as inline. */
    public static boolean forceInline;

    private RuntimeFlags() {
    }
}
