/*
 * Asks GoogleApiAvailability for the device's Play Services status and returns either the raw
 * status code or a boolean. exists is lenient, accepting SUCCESS, SERVICE_UPDATING and
 * SERVICE_VERSION_UPDATE_REQUIRED, while isAvailable accepts only SUCCESS. Each call queries the
 * API afresh, and nothing is cached.
 */
package com.garlano.coreprovider

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object GooglePlayServices {
    /**
     * Returns true if Google Play Services is available, is updating, or only requires a version update.
     */
    @JvmStatic
    fun exists(context: Context): Boolean {
        val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        // Any status code not listed here falls to else and yields false.
        return when (status) {
            ConnectionResult.SUCCESS -> true
            ConnectionResult.SERVICE_MISSING -> false
            ConnectionResult.SERVICE_UPDATING -> true
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> true
            ConnectionResult.SERVICE_DISABLED -> false
            ConnectionResult.SERVICE_INVALID -> false
            else -> false
        }
    }

    @JvmStatic
    fun getAvailabilityResult(context: Context): Int {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
    }

    @JvmStatic
    fun isAvailable(context: Context): Boolean {
        // For an updating or outdated service this returns false, where exists returns true.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }
}
