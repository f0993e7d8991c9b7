/*
 * Suspending callback that hands each received location list to the owner's updateCachedLocation.
 */
package com.garlano.mytunerlib.location2

import android.location.Location

internal class LocationListHandler(
    @JvmField val owner: LocationProvider2
) : suspend (List<Location>) -> Unit {
    override suspend fun invoke(locations: List<Location>) {
        owner.updateCachedLocation(locations)
    }
}
