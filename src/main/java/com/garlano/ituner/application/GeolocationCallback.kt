/*
 * Handles the result of the geolocation request started by AppSettingsManager.getGeolocationCodes.
 * On success it publishes the result to AppSettingsManager and, when it is non-null, caches it in
 * preferences for later reuse. It then sends a location-updated event. On failure it only clears
 * the loading flag.
 */
package com.garlano.ituner.application

import android.app.Application
import android.content.SharedPreferences

import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.api.APIResponse
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers
import com.google.common.util.concurrent.FutureCallback

class GeolocationCallback(
    private val application: Application
) : FutureCallback<APIResponse.Geolocation> {

    override fun onSuccess(result: APIResponse.Geolocation?) {
        // A null result clears the stored geolocation and caches nothing, but the event below is
        // still sent.
        AppSettingsManager.geolocation = result

        if (result != null) {
            PreferencesHelpers.setBatchSettings(application) {editor: SharedPreferences.Editor ->
                val now = System.currentTimeMillis()
                editor.putString(application.getString(R.string.pref_key_location_ip_latitude), result.latitude.toString())
                editor.putString(application.getString(R.string.pref_key_location_ip_longitude), result.longitude.toString())
                // Joined with "," to match the split in getGeolocationCodes.
                editor.putString(application.getString(R.string.pref_key_location_ip_geocodes), result.codes.joinToString(","))
                // This timestamp drives the 48-hour freshness check in getGeolocationCodes.
                editor.putLong(application.getString(R.string.pref_key_location_ip_last_timestamp), now)
            }

            // Cleared only after geolocation is set, so waitForGeolocation then returns the new
            // value.
            AppSettingsManager.loadingGeolocation = false
        }

        EventsHelper.sendEvent(application, "com.garlano.mytuner.location.LOCATION_UPDATED")
    }

    override fun onFailure(t: Throwable) {
        // Any earlier geolocation value is left in place.
        AppSettingsManager.loadingGeolocation = false
    }
}
