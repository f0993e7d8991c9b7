package com.garlano.mytunerlib.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import androidx.annotation.RequiresApi
import com.garlano.mytunerlib.location2.LocationBackend
import java.util.concurrent.Executor

/** The platform [LocationManager] (null where the system has none) and the calls made on it. */
@SuppressLint("MissingPermission")
class LocationSource(val locationManager: LocationManager?) : LocationBackend {

    /** One fix from [provider]; [callback] gets null when the signal cancels or none comes. */
    @RequiresApi(Build.VERSION_CODES.R)
    fun requestCurrentLocation(provider: String, signal: CancellationSignal, executor: Executor, callback: (Location?) -> Unit) {
        locationManager?.getCurrentLocation(provider, signal, executor) { callback(it) }
    }

    fun requestLocationUpdates(provider: String, minTimeMs: Long, minDistanceM: Float, intent: PendingIntent) {
        locationManager?.requestLocationUpdates(provider, minTimeMs, minDistanceM, intent)
    }

    fun removeLocationUpdates(intent: PendingIntent) {
        locationManager?.removeUpdates(intent)
    }
}
