/*
 * Writes each SDK message to logcat at info level under the caller's tag.
 */
package com.welnevo

import android.util.Log

/** The SDK's logger. */
object mv {
    @JvmStatic
    fun a(tag: String, message: String) {
        Log.i(tag, message)
    }
}
