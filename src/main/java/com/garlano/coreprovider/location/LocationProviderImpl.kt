/*
 * Fetches the last cached device location from Google Play services and passes its latitude and
 * longitude to onSuccess, while a missing permission, no cached location or a failed task goes to
 * the optional onError instead.
 */
package com.garlano.coreprovider.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationServices

internal class LocationProviderImpl(
        private val context: Context
) : LocationProvider {

    /**
     * The lint suppression relies on the hasPermission check below guarding the location call.
     */
    @SuppressLint("MissingPermission")
    override fun getLastLocation(onSuccess: (LocationValue) -> Unit, onError: ((Exception) -> Unit)?) {
        if (LocationProvider.hasPermission(context)) {

            val client = LocationServices.getFusedLocationProviderClient(context)
            client.lastLocation
                    .addOnSuccessListener { location: Location? ->
                        location?.let {
                            // A null location is reported through onError.
                            onSuccess(LocationValue(it.latitude, it.longitude))
                        } ?: onError?.invoke(RuntimeException("No cached location is available"))
                    }.addOnFailureListener { exception: Exception ->
                        onError?.invoke(exception)
                    }
        } else {
            // When onError is null, this failure is dropped and neither callback runs.
            onError?.invoke(RuntimeException("Location permissions were not granted"))
        }
    }
}
