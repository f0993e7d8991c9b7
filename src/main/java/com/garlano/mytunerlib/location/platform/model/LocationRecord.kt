package com.garlano.mytunerlib.location.platform.model

/** A location fix as the location controller keeps it: where, and when it was taken. */
data class LocationRecord(
    val latitude: Double,
    val longitude: Double,
    val timestamp: Long,
)
