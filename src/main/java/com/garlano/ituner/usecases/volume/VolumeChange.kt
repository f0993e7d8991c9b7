/*
 * Holds one volume change as a start time plus start and end levels; startNow begins one at the
 * current time with equal levels.
 */
package com.garlano.ituner.usecases.volume

import java.util.Date

internal data class VolumeChange(
    val startDate: Date,
    val startVolume: Float,
    val endVolume: Float,
) {
    companion object {
        fun startNow(volume: Float) = VolumeChange(
            startDate = Date(),
            startVolume = volume,
            endVolume = volume,
        )
    }
}
