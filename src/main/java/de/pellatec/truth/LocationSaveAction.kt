package de.pellatec.truth

import android.content.Context
import android.location.Location

class LocationSaveAction(val context: Context) : suspend (Location) -> Unit {
    override suspend operator fun invoke(location: Location) {
        // One handler is obtained per call for this context, and the fix is passed to it
        // unchanged.
        val handler = GeoTruthManager.throttle.obtain(context)


        handler.onLocation(location)
    }
}
