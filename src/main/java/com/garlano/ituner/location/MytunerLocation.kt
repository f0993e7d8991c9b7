/*
 * Immutable coordinate pair tagged with how it was obtained.
 */
package com.garlano.ituner.location

data class MytunerLocation(val latitude: Double, val longitude: Double, val source: Source) {

    enum class Source {
        GPS, NETWORK_IP
    }
}
