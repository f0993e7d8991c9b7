/*
 * Reports whether Google Play services can be used with the given context. It returns true only
 * when the availability status is ConnectionResult.SUCCESS, and any other status, such as missing
 * or out of date, gives false.
 */
package com.garlano.mytunerlib.location

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GooglePlayServicesCheck(
        private val appContext: Context
) : () -> Boolean {
    override fun invoke(): Boolean =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(appContext) == ConnectionResult.SUCCESS
}
