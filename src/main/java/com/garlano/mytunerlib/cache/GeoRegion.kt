/*
 * Holds a map position with zoom, radius, a bounds code and a timestamp; toString returns Any's
 * default text instead of listing the fields.
 */
package com.garlano.mytunerlib.cache

data class GeoRegion(val latitude : Double,
                     val longitude: Double,
                     val zoom     : Int,
                     val radius   : Int,
                     val bounds   : CodeEnum,
                     val timestamp: Long) {
    override fun toString(): String = super.toString()
}
