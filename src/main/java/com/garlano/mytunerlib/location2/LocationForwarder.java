/*
 * Adapts the platform LocationListener to a coroutine producer. Each location update is pushed
 * into the given ProducerScope, and provider enable, disable and status events are ignored.
 */
package com.garlano.mytunerlib.location2;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.garlano.mytunerlib.util.ChannelUtils;
import kotlinx.coroutines.channels.ProducerScope;

public final class LocationForwarder implements LocationListener {

    public final ProducerScope scope;

    public LocationForwarder(ProducerScope scope) {
        super();
        this.scope = scope;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Sends each single Location without suspending the listener's thread;
        // LocationResultCallback passes true here instead and sends collections.
        ChannelUtils.trySend(this.scope, location, false);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }


}
