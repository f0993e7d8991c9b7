/*
 * Stateless LocationRequest2 subclass exposed as the shared INSTANCE; it declares no other
 * members.
 */
package com.garlano.mytunerlib.database3;

public final class SentinelEmptyComparator extends LocationRequest2 {
    public static final SentinelEmptyComparator INSTANCE = new SentinelEmptyComparator();

    public SentinelEmptyComparator() {
        super(0);
    }
}
