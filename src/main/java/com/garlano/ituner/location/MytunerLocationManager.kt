/*
 * Handles location permissions and the last known device location, which is kept as latitude and
 * longitude strings in preferences. triggerLocationUpdate either asks for permission or reads the
 * platform provider's last location right away. If it asks, the caller's permission result must be
 * passed to onRequestPermissionsResult so the read can happen. Each successful read overwrites the
 * stored GPS pair and sends an update event. The getters parse the stored pairs back into
 * MytunerLocation, preferring GPS over the IP-derived pair.
 */
package com.garlano.ituner.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.garlano.coreprovider.location.LocationProvider
import com.garlano.ituner.MyApplication
import com.garlano.itunerlib.R
import com.garlano.mytuner.dataprovider.helpers.EventsHelper
import com.garlano.mytuner.dataprovider.helpers.PreferencesHelpers

object MytunerLocationManager {

    /**
     * Serves both for requests and for checks; onRequestPermissionsResult finds each entry by
     * name, so the order of the system's result arrays does not matter.
     */
    private val PERMISSIONS = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)

    /**
     * Resolved on every access, so the getters below depend on the application instance being
     * available.
     */
    private val application get() = MyApplication.getInstance()

    @JvmStatic
    fun triggerLocationUpdate(activity: Activity, requestCode: Int) {
        if (!hasCoarseOrFinePermission(activity)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode)
        } else {
            triggerUpdatePhysicalLocation(activity)
        }
    }

    @JvmStatic
    fun triggerLocationUpdate(fragment: Fragment, requestCode: Int) {
        // requireContext throws if the fragment is not attached, and the permission result goes to
        // the fragment's own callback.
        val context = fragment.requireContext()
        if (!hasCoarseOrFinePermission(context)) {
            fragment.requestPermissions(PERMISSIONS, requestCode)
        } else {
            triggerUpdatePhysicalLocation(context)
        }
    }

    @JvmStatic
    val lastLocationAnySource: MytunerLocation? get() = lastLocationGps ?: lastLocationIp

    @JvmStatic
    val lastLocationGps: MytunerLocation?
        get() = try {
            val latitude = PreferencesHelpers.getStringSetting(
                    application, R.string.pref_key_location_latitude, null)
            val longitude = PreferencesHelpers.getStringSetting(
                    application, R.string.pref_key_location_longitude, null)

            if (latitude == null || longitude == null) {
                null
            } else {
                MytunerLocation(latitude.toDouble(), longitude.toDouble(), MytunerLocation.Source.GPS)
            }

        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
            null
        }

    @JvmStatic
    val lastLocationIp: MytunerLocation?
        get() = try {
            val latitude = PreferencesHelpers.getStringSetting(
                    application, R.string.pref_key_location_ip_latitude, null)
                    ?: return null
            val longitude = PreferencesHelpers.getStringSetting(
                    application, R.string.pref_key_location_ip_longitude, null)
                    ?: return null
            MytunerLocation(latitude.toDouble(), longitude.toDouble(), MytunerLocation.Source.NETWORK_IP)
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
            null
        }

    private fun hasAllPermissions(context: Context): Boolean {
        return PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun hasCoarseAndFinePermission(context: Context): Boolean {
        return PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun hasCoarseOrFinePermission(context: Context): Boolean {
        return PERMISSIONS.any {
            ContextCompat.checkSelfPermission(context, it) == PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun needsAnyPermissionRationale(activity: Activity): Boolean {
        if (hasCoarseOrFinePermission(activity)) return false
        return PERMISSIONS.any {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
    }

    private val lastRequestTimestamp get() = PreferencesHelpers.getLongSetting(application, R.string.pref_key_location_last_timestamp, 0L)

    private fun triggerUpdatePhysicalLocation(context: Context) {
        LocationProvider.getProvider(context).getLastLocation({ location ->
            PreferencesHelpers.setBatchSettings(context) { editor ->
                editor.putString(context.getString(R.string.pref_key_location_latitude), location.latitude.toString())
                editor.putString(context.getString(R.string.pref_key_location_longitude), location.longitude.toString())
            }
            // Sent after the batch write, so a listener that reads lastLocationGps sees the new
            // pair.
            EventsHelper.sendEvent(context, "com.garlano.mytuner.location.LOCATION_UPDATED")
        }, null)
    }

    private fun updateLastRequestTimestamp() {
        val currentTimeMillis = System.currentTimeMillis()
        PreferencesHelpers.setLongSetting(application, R.string.pref_key_location_last_timestamp, currentTimeMillis)
    }

    fun onRequestPermissionsResult(activity: Activity, permissions: Array<String>, grantResults: IntArray) {
        // An empty result, such as a cancelled request, leaves both flags false and does nothing.
        var foundAnyPermission = false
        var anyGranted = false

        for (key in PERMISSIONS) {
            val index = permissions.indexOf(key)
            if (index != -1) {
                foundAnyPermission = true
                val grant = grantResults[index]
                if (grant == PERMISSION_GRANTED) {
                    anyGranted = true
                    // One grant is enough to trigger the update, so there is no need to check the
                    // other permission.
                    break
                }
            }
        }

        if (foundAnyPermission) {
            // Recorded whenever either permission appears in the result, even if both were denied.
            updateLastRequestTimestamp()
            if (anyGranted) {
                triggerUpdatePhysicalLocation(activity)
            }
        }
    }

}
