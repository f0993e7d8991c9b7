package com.garlano.mytunerlib.flow2;

import com.garlano.mytunerlib.cache.GeoRegion;

import de.pellatec.truth.h2;

import java.util.Comparator;

/** Sorts regions by timestamp, descending (highest first) */
public final class RankDescComparator implements Comparator<GeoRegion> {
    /**
     * Arguments are passed swapped, so a later timestamp sorts before an earlier one.
     */
    public int compare(GeoRegion first, GeoRegion second) {
        return h2.compareValues(second.getTimestamp(), first.getTimestamp());
    }
}
