package com.garlano.mytunerlib.location.provider.request

/**
 * What a location-update request asks for, in the terms of the Play services LocationRequest the
 * clients build from it: the update interval, smallest displacement, priority (the accuracy the
 * platform path turns into Criteria), fastest interval, maximum wait time, and, when set, how many
 * updates and how long before the request expires.
 */
data class LocationRequestParams(
    @JvmField val interval: Long,
    @JvmField val smallestDisplacement: Float,
    @JvmField val priority: Int,
    @JvmField val fastestInterval: Long,
    @JvmField val maxWaitTime: Long,
    @JvmField val numUpdate: Int?,
    @JvmField val expirationDurationMillis: Long?,
)
