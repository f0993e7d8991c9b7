/*
 * Stateless LocationRequest2 subclass whose only added members are its constructor and INSTANCE.
 */
package com.garlano.mytunerlib.database3;

public final class SentinelLastComparator extends LocationRequest2 {
    public static final SentinelLastComparator INSTANCE = new SentinelLastComparator();

    public SentinelLastComparator() {
        super(0);
    }
}
