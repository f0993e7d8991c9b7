/*
 * Builds a LocationRequestParams from PlayerSettings in two steps. The first step builds an
 * intermediate object from the primary fields. The returned object takes its first four arguments
 * from the secondary fields and its last three from that intermediate object.
 */
package com.garlano.mytunerlib.location.platform.model;

import com.garlano.mytunerlib.core.PlayerSettings;
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams;

public abstract class RequestMapper {

    public static LocationRequestParams convert(PlayerSettings nav) {
        long minTime = nav.minTime;
        long minDistance = nav.minDistance;
        int accuracy = nav.accuracy;
        long maxJitter = nav.maxJitter;
        Integer maxUpdates = nav.maxUpdates;
        Long interval = nav.interval;
        float moved = nav.moved;
        // This object is never returned; only its maxWaitTime, numUpdate and
        // expirationDurationMillis fields are read below.
        LocationRequestParams params = new LocationRequestParams(minDistance, moved, accuracy, maxJitter, minTime, maxUpdates, interval);
        long minTime2 =nav.secondaryMinTime;
        long minDistance2 =nav.secondaryMinDistance;
        int accuracy2 =nav.secondaryAccuracy;
        float moved2 =nav.secondaryMoved;
        // Secondary minTime, moved, accuracy and minDistance fill the first four positions in that
        // order.
        return new LocationRequestParams(minTime2, moved2, accuracy2, minDistance2, params.maxWaitTime, params.numUpdate, params.expirationDurationMillis);
    }
}
