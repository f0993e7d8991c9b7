/*
 * Declares the location operations the rest of the library calls, each returning a Play Services
 * Task that completes asynchronously. They cover flushing, one-off and last-known fixes, and
 * starting or stopping updates delivered either to a PendingIntent or to a callback on a Looper.
 */
package com.garlano.mytunerlib.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Looper;

import com.garlano.mytunerlib.location2.LocationResultCallback;
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams;
import com.garlano.mytunerlib.sync.ClassLoadException;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public interface LocationClient {

    Task flushLocations();

    Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken);

    Task<Location> getLastLocation();

    /**
     * Both update requests are declared to throw ClassLoadException, which callers must handle or
     * pass on.
     */
    Task requestLocationUpdates(LocationRequestParams locationRequestParams, PendingIntent pendingIntent) throws ClassLoadException;

    Task requestLocationUpdates(LocationRequestParams locationRequestParams, LocationResultCallback locationResultCallback, Looper looper) throws ClassLoadException;

    Task removeLocationCallback(LocationResultCallback locationResultCallback);

    Task removeLocationUpdates(PendingIntent pendingIntent);
}
