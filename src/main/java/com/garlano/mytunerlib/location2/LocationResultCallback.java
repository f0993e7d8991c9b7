/*
 * Bridges fused location results into a coroutine producer, sending each non-empty batch of
 * locations as one collection into the ProducerScope.
 */
package com.garlano.mytunerlib.location2;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Collection;

import com.garlano.mytunerlib.util.ChannelUtils;
import kotlinx.coroutines.channels.ProducerScope;

public final class LocationResultCallback extends LocationCallback {

    public final ProducerScope scope;

    public LocationResultCallback(ProducerScope scope) {
        super();
        this.scope = scope;
    }

    @Override
    public final void onLocationResult(LocationResult result) {
        Collection locations = result.getLocations();
        // When the list is null or empty, nothing is sent, so the channel never receives an empty
        // batch.
        if (locations == null)
            return;
        if (!locations.isEmpty()) {
            ChannelUtils.trySend(this.scope, locations, true);
        }
    }
}
