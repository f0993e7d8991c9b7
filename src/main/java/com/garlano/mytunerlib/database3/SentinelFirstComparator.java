/*
 * Stateless LocationRequest2 subclass with a shared INSTANCE and no methods beyond its
 * constructor.
 */
package com.garlano.mytunerlib.database3;

public final class SentinelFirstComparator extends LocationRequest2 {
    public static final SentinelFirstComparator INSTANCE = new SentinelFirstComparator();

    public SentinelFirstComparator() {
        super(0);
    }
}
