/*
 * Comparator over InetAddress values. It passes h2.compareValues two flags, whether each argument
 * is an Inet4Address, giving the second argument's flag first.
 */
package com.garlano.mytunerlib.database3;

import de.pellatec.truth.h2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Comparator;

public final class Ipv4FirstComparator
implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        // Arguments that are not InetAddress instances throw ClassCastException when cast.
        return h2.compareValues(((InetAddress)object2) instanceof Inet4Address, ((InetAddress)object) instanceof Inet4Address);
    }
}
