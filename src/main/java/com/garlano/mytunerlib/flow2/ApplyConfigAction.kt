package com.garlano.mytunerlib.flow2

import com.garlano.mytunerlib.location.provider.request.LocationRequestParams

/**
 * Action: ApplyConfig
 *
 * Applies the configuration stored in [ItemProcessor] to the
 * repository's location request.
 */
internal class ApplyConfigAction(private val controller: ItemProcessor) {

    suspend fun run() {
        // The config is read once per run, so later changes to it are not applied until run is
        // called again.
        val config = controller.config;
        LocationRequestParams(
                fastestIntervalMillis = config.interval,
                displacementMeters = config.smallestDisplacement,
                priority = config.priority,
                durationMillis = config.interval,
                expirationDurationMillis = 0L,
                pendingIntent = null,
                callbackIntent = null,
        ).also { params ->
            controller.marker.requestLocation(params)
        }
    }

}
