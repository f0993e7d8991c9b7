package com.garlano.ituner.usecases.location

import com.garlano.ituner.location.MytunerLocationManager
import com.garlano.mytuner.dataprovider.db.objects.UserLocation

/**
 * The user's last known location, from the device or else from the network address.
 */
object GetLastLocationAny {
    operator fun invoke(): UserLocation? =
        MytunerLocationManager.lastLocationAnySource?.let { UserLocation(it.latitude, it.longitude) }
}
