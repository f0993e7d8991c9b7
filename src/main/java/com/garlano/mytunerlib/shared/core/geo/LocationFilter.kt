package com.garlano.mytunerlib.shared.core.geo

import android.location.Location
import android.os.Build

/** Which fixes the SDK does not take: mock locations, as `UpdateReceiver` drops them. */
object LocationFilter {
    @Suppress("DEPRECATION")
    fun isRejected(location: Location): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) location.isMock else location.isFromMockProvider
}
