/*
 * Reports whether a default OkHttpClient can be constructed, returning false if construction
 * throws.
 */
package com.garlano.mytunerlib.database.defaults

import okhttp3.OkHttpClient

object ClientAvailabilityCheck : () -> Boolean {
    override fun invoke(): Boolean = runCatching { OkHttpClient() }.getOrNull() != null
}
