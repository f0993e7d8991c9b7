/*
 * Stateless LocationRequest2 subclass reached through its shared INSTANCE; it defines no compare
 * method or fields.
 */
package com.garlano.mytunerlib.database3;

public final class SentinelDefaultComparator extends LocationRequest2 {
    public static final SentinelDefaultComparator INSTANCE = new SentinelDefaultComparator();

    public SentinelDefaultComparator() {
        super(0);
    }
}
