/*
 * Stateless LocationRequest2 subclass, held as the shared INSTANCE and carrying no data.
 */
package com.garlano.mytunerlib.database3;

public final class SentinelNullComparator extends LocationRequest2 {
    public static final SentinelNullComparator INSTANCE = new SentinelNullComparator();

    public SentinelNullComparator() {
        super(0);
    }
}
