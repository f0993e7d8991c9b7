/*
 * LocationClient implementation that does no work: every request, removal, flush and query returns
 * a Play Services Task that has already completed with a null result. Callers waiting on these
 * tasks continue at once. Location reads such as getLastLocation and getCurrentLocation yield
 * null, so callers must handle a null location.
 */
package com.garlano.mytunerlib.location.platform.client;

import android.app.PendingIntent;
import android.os.Looper;

import com.garlano.mytunerlib.location.LocationClient;
import com.garlano.mytunerlib.location2.LocationResultCallback;
import com.garlano.mytunerlib.location.provider.request.LocationRequestParams;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class NoOpLocationClient implements LocationClient {
    @Override
    public final Task requestLocationUpdates(LocationRequestParams locationRequest, PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }

    @Override
    public final Task requestLocationUpdates(LocationRequestParams locationRequest, LocationResultCallback onUpdate, Looper mainDispatcher) {
        return Tasks.forResult(null);
    }

    @Override
    public final Task removeLocationCallback(LocationResultCallback onUpdate) {
        return Tasks.forResult(null);
    }

    @Override
    public final Task flushLocations() {
        return Tasks.forResult(null);
    }

    @Override
    public final Task getCurrentLocation(int priority, CancellationToken tokenSource) {
        // The priority and the cancellation token are ignored, and the task succeeds with null
        // without ever being cancelled.
        return Tasks.forResult(null);
    }

    @Override
    public final Task getLastLocation() {
        return Tasks.forResult(null);
    }


    @Override
    public final Task removeLocationUpdates(PendingIntent positionPendingIntent) {
        return Tasks.forResult(null);
    }

}
