/*
 * A latitude and longitude pair that compares by value.
 */
package com.garlano.mytuner.dataprovider.db.objects

data class UserLocation(val latitude: Double, val longitude: Double)
