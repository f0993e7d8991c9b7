package com.garlano.mytunerlib.cache

import com.garlano.mytunerlib.domain.BreachReport
import com.garlano.mytunerlib.domain.ImageRef
import com.garlano.mytunerlib.scheduling.RadioSessionManager

/**
 * The device-info lookups the coordinator's records read, through the session manager it holds
 * ([settings]).
 */
class LocationAvailability(val settings: Any) {
    suspend fun fetchPreviousRadioStation(request: ImageRef, report: BreachReport): String? =
        (settings as RadioSessionManager).fetchStation(request, report)

    suspend fun fetchPurchaseFailedStation(request: ImageRef, report: BreachReport): String? =
        (settings as RadioSessionManager).prefetchStation(request, report)
}
