/*
 * Function value that builds a map from Android permission names to fixed integer codes.
 */
package com.garlano.mytunerlib.database

import android.Manifest

object PermissionCodeMap : () -> HashMap<String, Int> {
    /**
     * A new HashMap is built on every call, so a caller changing its copy does not change what
     * later calls return, and a name not listed looks up to null.
     */
    override fun invoke(): HashMap<String, Int> = hashMapOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION to 1,
        Manifest.permission.ACCESS_FINE_LOCATION to 2,
        Manifest.permission.ACCESS_COARSE_LOCATION to 3,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS to 4,
        Manifest.permission.ACTIVITY_RECOGNITION to 5,
        Manifest.permission.WAKE_LOCK to 6,
        Manifest.permission.RECEIVE_BOOT_COMPLETED to 7,
        Manifest.permission.ACCESS_WIFI_STATE to 8,
        Manifest.permission.ACCESS_NETWORK_STATE to 9,
        Manifest.permission.INTERNET to 10,
        Manifest.permission.BLUETOOTH to 11,
        Manifest.permission.BLUETOOTH_CONNECT to 12,
        Manifest.permission.BLUETOOTH_ADMIN to 13,
        Manifest.permission.BLUETOOTH_SCAN to 14,
        Manifest.permission.FOREGROUND_SERVICE to 15,
        Manifest.permission.NEARBY_WIFI_DEVICES to 17,
    )
}
