package com.garlano.mytunerlib.location

import android.location.LocationManager

/** The provider asked for its last known location beside the platform's listed providers. */
class NameSource {
    fun getName(): String = LocationManager.FUSED_PROVIDER
}
