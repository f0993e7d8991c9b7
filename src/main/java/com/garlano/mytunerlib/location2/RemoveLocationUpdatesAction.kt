/*
 * Cleanup action that removes a LocationForwarder from the platform location manager; it does
 * nothing when the owner's LocationSource has no manager.
 */
package com.garlano.mytunerlib.location2

import com.garlano.mytunerlib.location.LocationSource

internal class RemoveLocationUpdatesAction(
    @JvmField val owner: LocationProvider2,
    @JvmField val callback: LocationForwarder
) : () -> Unit {
    override fun invoke() {
        val androidLocationManager = (owner.platformManager as LocationSource).locationManager
        if (androidLocationManager != null) {
            androidLocationManager.removeUpdates(callback)
        }
    }
}
