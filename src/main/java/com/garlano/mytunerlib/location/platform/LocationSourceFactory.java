/*
 * Builds a LocationProvider2 that pairs a caller-supplied LocationClient with a LocationSource
 * wrapping the platform LocationManager. When the system service lookup does not return a
 * LocationManager, the LocationSource is built with null instead.
 */
package com.garlano.mytunerlib.location.platform;

import android.content.Context;
import android.location.LocationManager;

import com.garlano.mytunerlib.location.LocationClient;
import com.garlano.mytunerlib.location.LocationSource;
import com.garlano.mytunerlib.location2.LocationProvider2;

public final class LocationSourceFactory {

    public static LocationProvider2 create(Context context, LocationClient googleClient) {
        Object locationService = context.getSystemService(Context.LOCATION_SERVICE);
        LocationManager legacy = null;
        if (locationService instanceof LocationManager) {
            legacy = (LocationManager) locationService;
        }
        return new LocationProvider2(
                googleClient,
                new LocationSource(legacy)
        );
    }


}
