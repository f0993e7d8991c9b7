package com.garlano.mytunerlib.cache.model.types

/**
 * The location controller's settings: the location request it applies (interval, displacement,
 * priority), how long a fix or a request may take, how often it polls, and how long a region
 * sent for each trigger code (`cache.CodeZero`/`CodeOne`/`CodeTwo`) stays fresh.
 */
data class LocationConfig(
    val interval: Long = 291383L,
    val smallestDisplacement: Float = 0f,
    val priority: Int = 102,
    val timeoutMillis: Long = 30_000L,
    val pollInterval: Long = 900_000L,
    val expiryZero: Long = 3_600_000L,
    val expiryOne: Long = 3_600_000L,
    val expiryTwo: Long = 3_600_000L,
)
