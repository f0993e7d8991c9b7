package com.welnevo

import android.util.Log

/** The SDK's job logger: a message made of parts, or an exception, under a tag. */
object Logger {
    @JvmStatic
    fun log(tag: String, parts: Array<Any?>) {
        Log.d(tag, parts.joinToString(" "))
    }

    @JvmStatic
    fun logException(tag: String, e: Throwable) {
        Log.w(tag, e)
    }
}
