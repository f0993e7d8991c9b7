/*
 * Declares a callback-based way to get the device's last location. Its companion builds the one
 * implementation and checks the permissions it needs.
 */
package com.garlano.coreprovider.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Gives the device's last known location.
 */
interface LocationProvider {
    fun getLastLocation(onSuccess: (LocationValue) -> Unit, onError: ((Exception) -> Unit)?)

    companion object {
        // The application context is passed so the provider holds no activity.
        fun getProvider(context: Context): LocationProvider = LocationProviderImpl(context.applicationContext)

        /**
         * True when coarse or fine location is granted.
         */
        fun hasPermission(context: Context): Boolean =
            listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).any {
                // Either permission is enough, so coarse-only access also returns true.
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
    }
}
