package com.garlano.mytunerlib.database.defaults

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RequestBodyCheck : () -> Boolean {
    override fun invoke(): Boolean {
        // Any throwable, including one from both factories in turn, makes this check return false.
        return runCatching {
            FeatureFlags.firstLazy
            // Newer factory signature first, older one when it is not available.
            try {
                "".toRequestBody(null)
            } catch (e: Throwable) {
                RequestBody.create(null, "")
            }
        }.getOrNull() != null
    }
}
