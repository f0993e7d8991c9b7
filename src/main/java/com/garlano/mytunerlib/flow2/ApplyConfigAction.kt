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
                config.interval,
                config.smallestDisplacement,
                config.priority,
                config.interval,
                0L,
                null,
                null,
        ).also { params ->
            controller.marker.requestLocation(params)
        }
    }

}
