/*
 * Picks a LocationClient for a Context. It returns a no-op client when the Play Services check
 * returns false, and a client wrapping the fused provider when that API links. When linking throws
 * IncompatibleClassChangeError, it returns a reflection-based client instead.
 */
package com.garlano.mytunerlib.location;

import android.content.Context;

import com.garlano.mytunerlib.location.platform.client.NoOpLocationClient;
import com.garlano.mytunerlib.domain.FusedLocationClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public final class LocationClientFactory {

    public static LocationClient create(Context context) {
        boolean invoke = ((Boolean) new GooglePlayServicesCheck(context).invoke()).booleanValue();
        LocationClient client;
        if (!invoke) {
            client = new NoOpLocationClient();
        } else {
            try {
                FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
                try {
                    // This call runs inside the outer try, so a mismatched API fails here, before
                    // the wrapper is built; its result and any SecurityException are discarded.
                    fusedLocationProviderClient.getLastLocation();
                } catch (SecurityException unused) {
                }
                client = new FusedLocationClient(fusedLocationProviderClient);
            } catch (IncompatibleClassChangeError unused2) {
                // The linked Play Services API does not match; call it by reflection instead.
                client = new ReflectiveLocationClient(context, new StringProvider());
            }
        }
        return client;
    }
}
