/*
 * Holds adaptive playback tuning values: quality-switch durations, bandwidth fraction and
 * overrides, initial bitrate estimates per network type, live offsets and playback speed bounds,
 * and a screen resolution flag. It only stores these values and has no behaviour of its own.
 */
package com.welnevo

import java.io.Serializable

/**
 * As a data class it compares by value and supports copy(); implementing Serializable lets it pass
 * through Java serialization.
 */
data class AdaptiveConfig(
    val minDurationForQualityIncreaseMs: Int,
    val maxDurationForQualityDecreaseMs: Int,
    val minDurationToRetainAfterDiscardMs: Int,
    val bandwidthFraction: Float,
    val initialBitrateEstimate: Long,
    val slidingWindowMaxWeight: Int,
    val bandwidthOverride: Int,

    val initialBitrateEstimateWifi: Long,
    val initialBitrateEstimate2G: Long,
    val initialBitrateEstimate3G: Long,
    val initialBitrateEstimateLte: Long,
    val initialBitrateEstimate5G: Long,
    val initialBitrateEstimate5GNsa: Long,
    val initialBitrateEstimate5GSa: Long,
    val initialBitrateEstimate5GMmWave: Long,

    val liveTargetOffsetMs: Long,
    val liveMinOffsetMs: Long,
    val liveMaxOffsetMs: Long,

    val ignoreDeviceScreenResolution: Boolean,
    val liveMinPlaybackSpeed: Float,
    val liveMaxPlaybackSpeed: Float,
) : Serializable
