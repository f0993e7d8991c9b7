/*
 * Latitude and longitude pair that location callbacks receive on success.
 */
package com.garlano.coreprovider.location

data class LocationValue(
        val latitude: Double,
        val longitude: Double
)
