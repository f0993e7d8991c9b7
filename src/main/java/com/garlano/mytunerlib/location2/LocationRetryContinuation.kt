package com.garlano.mytunerlib.location2

import android.location.Location

/**
 * Prefers a recent cached location, else takes a fresh fix at [priority].
 * Swallows [SecurityException] and returns null.
 */
suspend fun LocationProvider2.retryLocation(timeout: Long, priority: Int): Location? = try {
    // A fresh enough cached or last-known fix avoids starting a new request; timeout serves both
    // as freshness age and request bound.
    getRecentLocation(timeout) ?: getLocation(priority, timeout)
} catch (_: SecurityException) {
    null
}
