package com.garlano.mytunerlib.flow2;

import com.garlano.mytunerlib.cache.GeoRegion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class TopUniqueSelector {

    // Drops regions with the same zoom, position and radius, then keeps the first three by timestamp.
    public static List topThreeUnique(List list) {
        HashSet seen = new HashSet();
        ArrayList result = new ArrayList();
        for (Object element : list) {
            GeoRegion region = (GeoRegion) element;
            // Fields are joined without a separator, so different field values that concatenate to
            // the same text are treated as duplicates.
            if (seen.add("" + region.getZoom() + region.getLatitude() + region.getLongitude() + region.getRadius())) {
                result.add(element);
            }
        }
        return CollectionsKt.take(CollectionsKt.sortedWith(result, new RankDescComparator()), 3);
    }
}
